/*
 * Identifies a storage page by kind and number. It parses one from a container title using the
 * StorageConstants patterns, and formats it as a full label, a short tab label, or command text.
 */
package brinerix.bax.features.screen.storage;

import java.util.regex.Matcher;

public record StoragePageId(Type type, int index) {
    public enum Type { ENDER_CHEST, BACKPACK }

    /**
     * Tries the ender chest pattern before the backpack pattern; the whole title must match one of
     * them, otherwise the result is null. A digit run too long for an int makes parseInt throw.
     */
    public static StoragePageId fromTitle(String cleanTitle) {
        Matcher ecMatcher = StorageConstants.EC_PATTERN.matcher(cleanTitle);
        if (ecMatcher.matches()) {
            return new StoragePageId(Type.ENDER_CHEST, Integer.parseInt(ecMatcher.group(1)));
        }
        Matcher bpMatcher = StorageConstants.BP_PATTERN.matcher(cleanTitle);
        if (bpMatcher.matches()) {
            return new StoragePageId(Type.BACKPACK, Integer.parseInt(bpMatcher.group(1)));
        }
        return null;
    }

    public static int parseEcTotalPages(String cleanTitle) {
        Matcher ecMatcher = StorageConstants.EC_PATTERN.matcher(cleanTitle);
        if (ecMatcher.matches()) {
            return Integer.parseInt(ecMatcher.group(2));
        }
        // Falls back to 9 when the title is not an ender chest title.
        return 9;
    }

    public String label() {
        return switch (type) {
            case ENDER_CHEST -> "Ender Chest " + index;
            case BACKPACK -> "Backpack " + index;
        };
    }

    public String shortLabel() {
        return switch (type) {
            case ENDER_CHEST -> String.valueOf(index);
            case BACKPACK -> "B" + index;
        };
    }

    /**
     * Returns the command text without a leading slash, e.g. "ec 2" or "backpack 4".
     */
    public String command() {
        return switch (type) {
            case ENDER_CHEST -> "ec " + index;
            case BACKPACK -> "backpack " + index;
        };
    }
}
