package brinerix.bax.features.screen.commission;

/**
 * One commission as read from the tab list or the Commissions menu.
 */
public class CommissionData {
    /**
     * The objective as the tab list names it, e.g. "Mithril Miner"; the menu parser must use the
     * same form, or reconciling the two sources never finds the names equal.
     */
    public String name = "";
    /**
     * Shown instead of the name when set.
     */
    public String commissionType = "";
    /**
     * From 0 to 1.
     */
    public float progress;
    /**
     * As displayed, e.g. "45.5%" or "DONE".
     */
    public String progressText = "";
    public boolean completed;
}
