/*
 * Parses health, mana and defense from action bar text into static fields that getters expose.
 * Text identical to the previous call is skipped, and each stat keeps its last value until later
 * text contains a match for it.
 */
package brinerix.bax.data;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import brinerix.bax.utils.StringUtils;

public final class ActionBarData {

    /**
     * Starts empty, so an empty first update returns at once.
     */
    private static String lastActionBar = "";

    private static int health = 0;
    private static int maxHealth = 0;
    private static int mana = 0;
    private static int maxMana = 0;
    private static int defense = 0;

    // patterns
    private static final Pattern HEALTH_PATTERN = Pattern.compile("([\\d,]+)/([\\d,]+)❤");
    private static final Pattern MANA_PATTERN = Pattern.compile("([\\d,]+)/([\\d,]+)✎");
    private static final Pattern DEFENSE_PATTERN = Pattern.compile("([\\d,]+)❈");

    private ActionBarData() {
    }

    public static void update(String text) {
        if (text.equals(lastActionBar)) {
            return;
        }

        lastActionBar = text;

        // Colour codes are removed through StringUtils.noColorCodes before matching, so formatting
        // cannot split the numbers.
        String clean = StringUtils.noColorCodes(text);

        parseStats(clean);
    }

    private static void parseStats(String clean) {
        Matcher healthMatcher = HEALTH_PATTERN.matcher(clean);
        // find() takes the first match in the text. Without a match the stored values stay as they
        // were.
        if (healthMatcher.find()) {
            health = parseCommaInt(healthMatcher.group(1));
            maxHealth = parseCommaInt(healthMatcher.group(2));
        }

        Matcher manaMatcher = MANA_PATTERN.matcher(clean);
        if (manaMatcher.find()) {
            mana = parseCommaInt(manaMatcher.group(1));
            maxMana = parseCommaInt(manaMatcher.group(2));
        }

        Matcher defenseMatcher = DEFENSE_PATTERN.matcher(clean);
        if (defenseMatcher.find()) {
            defense = parseCommaInt(defenseMatcher.group(1));
        }
    }

    private static int parseCommaInt(String s) {
        try {
            // Commas are dropped before parsing. A value of only commas, or one beyond
            // Integer.MAX_VALUE, throws and yields 0.
            return Integer.parseInt(s.replace(",", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int getHealth() {
        return health;
    }

    public static int getMaxHealth() {
        return maxHealth;
    }

    public static int getMana() {
        return mana;
    }

    public static int getMaxMana() {
        return maxMana;
    }

    public static int getDefense() {
        return defense;
    }
}
