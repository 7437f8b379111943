/*
 * converts between numbers and the short k/m/b text forms used in game strings, and parses
 * comma-grouped integers; bad input yields 0 rather than an exception.
 */
package brinerix.bax.utils;

public final class NumberUtils {

    private NumberUtils() {
    }

    /* handles suffixes (1.2k, 3.4m, 5b) and comma-separated values (3,000 -> 3000)*/
    public static double parseSuffixed(String num) {
        if (num == null || num.isEmpty()) return 0;

        num = num.replace(",", "");
        // a string of only commas becomes empty here and returns 0.
        if (num.isEmpty()) return 0;

        char last = num.charAt(num.length() - 1);
        double multiplier = 1;

        // only one trailing suffix is stripped, e.g. "3.4m" gives 3.4 × 1,000,000 = 3,400,000,
        // while "1kk" leaves "1k", which fails to parse and gives 0.
        if (last == 'k' || last == 'K') {
            multiplier = 1000;
            num = num.substring(0, num.length() - 1);
        } else if (last == 'm' || last == 'M') {
            multiplier = 1_000_000;
            num = num.substring(0, num.length() - 1);
        } else if (last == 'b' || last == 'B') {
            multiplier = 1_000_000_000;
            num = num.substring(0, num.length() - 1);
        }

        try {
            return Double.parseDouble(num) * multiplier;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * one decimal above each threshold, e.g. 1500 gives "1.5k" and 2,340,000 gives "2.3m"; below
     * 1000 it rounds to a whole number.
     */
    public static String formatSuffixed(double number) {
        if (number >= 1_000_000_000) return String.format("%.1fb", number / 1_000_000_000);
        if (number >= 1_000_000) return String.format("%.1fm", number / 1_000_000);
        if (number >= 1_000) return String.format("%.1fk", number / 1_000);
        return String.format("%.0f", number);
    }

    public static int parseCommaInt(String s) {
        if (s == null || s.isEmpty()) return 0;
        try {
            // values beyond int range also throw and return 0.
            return Integer.parseInt(s.replace(",", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
