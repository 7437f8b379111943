package brinerix.bax.utils;

import java.util.regex.Pattern;

public final class StringUtils {

    /**
     * Including x also strips the hex form §x§r§r§g§g§b§b, since each of its digits is itself a
     * § code with a hex character.
     */
    private static final Pattern COLOR_CODE = Pattern.compile("(?i)§[0-9a-fk-orx]");

    private StringUtils() {
    }

    /**
     * Only the codes are removed; whitespace is left as it is, so callers trim themselves. Null
     * gives "".
     */
    public static String noColorCodes(String text) {
        if (text == null) return "";
        return COLOR_CODE.matcher(text).replaceAll("");
    }
}
