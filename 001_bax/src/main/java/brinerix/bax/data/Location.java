package brinerix.bax.data;

/**
 * A place inside an island, as named on the sidebar's "⏣ " line. Instances come only from
 * Island.findLocation, which keeps one per name and island, so they can be compared with ==.
 */
public final class Location {

    private final String displayName;

    Location(String displayName) {
        this.displayName = displayName;
    }

    /**
     * The sidebar text exactly as read (colour-stripped and trimmed), which onlyInLocation matches
     * case-sensitively.
     */
    public String getDisplayName() {
        return displayName;
    }
}
