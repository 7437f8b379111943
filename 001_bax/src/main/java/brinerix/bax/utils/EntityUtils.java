/*
 * parses mob nametags into a cleaned name and a current/max health pair, with regexes for the
 * level prefix and for health text in either heart-before or heart-after form. the Cached variants
 * memoize per entity id in two static maps that keep results until clearCaches runs.
 */
package brinerix.bax.utils;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

public final class EntityUtils {

    /**
     * keyed by entity id only; once an id has an entry, later nametag text passed for that id is
     * ignored.
     */
    private static final HashMap<Integer, double[]> healthCache = new HashMap<>();
    private static final HashMap<Integer, String> nameCache = new HashMap<>();

    public static void clearCaches() {
        healthCache.clear();
        nameCache.clear();
    }

    /**
     * HashMap.computeIfAbsent does not store a null result, so a nametag without health is parsed
     * again on every call.
     */
    public static double[] parseHealthCached(int entityId, String nametagText) {
        return healthCache.computeIfAbsent(entityId, id -> parseHealth(nametagText));
    }

    public static String parseMobNameCached(int entityId, String nametagText) {
        return nameCache.computeIfAbsent(entityId, id -> parseMobName(nametagText));
    }

    private static final Pattern HEALTH_PATTERN =
            Pattern.compile("([\\d,.]+[kKmMbB]?)\\s*/\\s*([\\d,.]+[kKmMbB]?)\\s*[\\u2764\\u2665]");

    private static final Pattern HEALTH_PATTERN_ALT =
            Pattern.compile("[\\u2764\\u2665]\\s*([\\d,.]+[kKmMbB]?)\\s*/\\s*([\\d,.]+[kKmMbB]?)");

    private static final Pattern LEVEL_PREFIX =
            Pattern.compile("\\[Lv\\d+]\\s*");

    /**
     * the heart is optional here, so a bare "500/500" is also stripped from names.
     */
    private static final Pattern HEALTH_STRIP =
            Pattern.compile("[\\d,.]+[kKmMbB]?\\s*/\\s*[\\d,.]+[kKmMbB]?\\s*[\\u2764\\u2665]?");

    private static final Pattern HEALTH_STRIP_ALT =
            Pattern.compile("[\\u2764\\u2665]\\s*[\\d,.]+[kKmMbB]?\\s*/\\s*[\\d,.]+[kKmMbB]?");

    private static final Pattern NON_ALPHANUMERIC =
            Pattern.compile("[^a-zA-Z0-9\\s]");

    private EntityUtils() {
    }

    /* strips mc color codes, the [Lv###] prefix, any health suffix, and non-alphanumerics.
     * returns "Mob" if nothing's left. */
    public static String parseMobName(String nametagText) {
        String clean = StringUtils.noColorCodes(nametagText);
        // e.g. "[Lv12] Zombie 500/500❤" becomes "Zombie 500/500❤", then "Zombie " after the health
        // strip, then "Zombie" after the trim.
        clean = LEVEL_PREFIX.matcher(clean).replaceAll("");
        clean = HEALTH_STRIP.matcher(clean).replaceAll("");
        clean = HEALTH_STRIP_ALT.matcher(clean).replaceAll("");
        clean = NON_ALPHANUMERIC.matcher(clean).replaceAll("").trim();
        return clean.isEmpty() ? "Mob" : clean;
    }

    /* supports k/m/b suffixes and comma-separated digits. tries the heart-suffixed form first,
     * then the heart-prefixed form. */
    public static double[] parseHealth(String nametagText) {
        String clean = StringUtils.noColorCodes(nametagText);
        Matcher matcher = HEALTH_PATTERN.matcher(clean);
        // e.g. "1.2k/5k❤" gives {1200, 5000}; a max of 0 falls through to the other form instead
        // of returning.
        if (matcher.find()) {
            double current = NumberUtils.parseSuffixed(matcher.group(1));
            double max = NumberUtils.parseSuffixed(matcher.group(2));
            if (max > 0) return new double[]{current, max};
        }
        matcher = HEALTH_PATTERN_ALT.matcher(clean);
        if (matcher.find()) {
            double current = NumberUtils.parseSuffixed(matcher.group(1));
            double max = NumberUtils.parseSuffixed(matcher.group(2));
            if (max > 0) return new double[]{current, max};
        }
        // reached when neither form matched with a positive max.
        return null;
    }

    public static boolean hasHealthDisplay(String nametagText) {
        return parseHealth(nametagText) != null;
    }

    public static String getEntityName(Entity entity) {
        // the custom name wins over the default name; null only if the chosen component is null.
        Component name = entity.hasCustomName() ? entity.getCustomName() : entity.getName();
        return name != null ? name.getString() : null;
    }
}
