/*
 * Tracks the player's current mining commissions from three inputs: lists pushed from the
 * commission GUI, the tab-list commissions widget, and "Commission Complete!" chat lines.
 * activeSource decides which list fills the shared commissions list that the display reads. GUI
 * data replaces it whenever pushed. Tab-list data fills it only when no source or the tab list is
 * active. While the GUI is the source and closed, the tab list may only raise progress. Five
 * seconds after the GUI closes, the tick handler compares name sets once and switches to the tab
 * list if they differ. Leaving the mining islands clears everything.
 */
package brinerix.bax.features.mining;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import brinerix.bax.BaxClient;
import brinerix.bax.data.Island;
import brinerix.bax.data.TabWidget;
import brinerix.bax.event.HandleEvent;
import brinerix.bax.event.types.BaxTickEvent;
import brinerix.bax.event.types.ChatReceivedEvent;
import brinerix.bax.event.types.IslandChangeEvent;
import brinerix.bax.event.types.TablistUpdateEvent;
import brinerix.bax.features.screen.commission.CommissionData;
import brinerix.bax.module.BaxModule;
import brinerix.bax.utils.ChatUtils;
import brinerix.bax.utils.SimpleTimeMark;
import brinerix.bax.utils.Utils;

@BaxModule("Commission Manager")
public class CommissionManager {

    private static final String COMMISSION_COMPLETE_SUFFIX = "Commission Complete!";
    /**
     * Matches lines like "Gold Miner: 45.5%", capturing "Gold Miner" and "45.5".
     */
    private static final Pattern TABLIST_COMMISSION = Pattern.compile("^(.+?):\\s*([\\d.]+)%$");
    private static final Pattern TABLIST_COMMISSION_DONE = Pattern.compile("^(.+?):\\s*DONE$");
    private static final long RECONCILE_DELAY_MS = 5000L;

    private enum DataSource { NONE, GUI, TABLIST }

    private static final List<CommissionData> commissions = new ArrayList<>();
    private static final List<CommissionData> guiCommissions = new ArrayList<>();
    private static final List<CommissionData> tablistCommissions = new ArrayList<>();
    /**
     * Lowercased names completed by chat, kept so a tab-list refresh that rebuilds the rows can
     * mark them done again.
     */
    private static final Set<String> chatCompletedNames = new HashSet<>();

    private static DataSource activeSource = DataSource.NONE;
    private static SimpleTimeMark guiClosedAt = SimpleTimeMark.unset();
    private static boolean guiOpen = false;
    private static boolean reconciled = false;

    public static List<CommissionData> getCommissions() {
        // A read-only view backed by the live list, so callers see later updates; the
        // CommissionData objects inside are still the mutable shared ones.
        return Collections.unmodifiableList(commissions);
    }

    public static void updateFromGui(List<CommissionData> parsed) {
        guiCommissions.clear();
        guiCommissions.addAll(parsed);
        activeSource = DataSource.GUI;
        commissions.clear();
        // Both lists now hold the same CommissionData objects, so later changes made through
        // commissions also show in guiCommissions.
        commissions.addAll(parsed);
    }

    public static void onGuiOpened() { guiOpen = true; }

    public static void onGuiClosed() {
        guiOpen = false;
        guiClosedAt = SimpleTimeMark.now();
        // Clearing reconciled arms the tick handler to compare GUI and tab-list names once for
        // this close.
        reconciled = false;
    }

    public static void reset() {
        commissions.clear();
        guiCommissions.clear();
        tablistCommissions.clear();
        chatCompletedNames.clear();
        activeSource = DataSource.NONE;
        guiClosedAt = SimpleTimeMark.unset();
        guiOpen = false;
        reconciled = false;
    }

    @HandleEvent(onlyOnIsland = {Island.DWARVEN_MINES, Island.CRYSTAL_HOLLOWS, Island.MINESHAFT})
    public void onTablistUpdate(TablistUpdateEvent event) {
        parseTablistCommissions();

        // The tab list only takes over from NONE; a GUI source is never replaced here, only by
        // reconcile.
        if (activeSource == DataSource.NONE && !tablistCommissions.isEmpty()) {
            activeSource = DataSource.TABLIST;
            commissions.clear();
            commissions.addAll(tablistCommissions);

            applyChatCompleted();
        } else if (activeSource == DataSource.TABLIST) {
            commissions.clear();
            commissions.addAll(tablistCommissions);

            applyChatCompleted();
        }else if (activeSource == DataSource.GUI && !guiOpen) {
            updateProgressFromTablist();
        }
    }

    @HandleEvent(onlyOnIsland = {Island.DWARVEN_MINES, Island.CRYSTAL_HOLLOWS, Island.MINESHAFT})
    public void onTick(BaxTickEvent event) {
        // The reconcile check only runs on ticks where isMod(20) is true.
        if (!event.isMod(20)) return;

        if (!guiOpen && !reconciled && guiClosedAt.isSet() && guiClosedAt.hasPassed(RECONCILE_DELAY_MS)) {
            // Set before reconcile runs, so the check happens once per close even if reconcile
            // returns early on an empty tab list.
            reconciled = true;
            reconcile();
        }
    }

    @HandleEvent(onlyOnIsland = {Island.DWARVEN_MINES, Island.CRYSTAL_HOLLOWS, Island.MINESHAFT})
    public void onChatReceived(ChatReceivedEvent event) {
        String clean = event.getCleanMessage().trim();
        if (ChatUtils.isPlayerMessage(clean)) return;
        if (!clean.contains(COMMISSION_COMPLETE_SUFFIX)) return;

        // Takes the text before the suffix, e.g. "GOLD MINER Commission Complete!" gives "GOLD
        // MINER".
        String commissionName = clean.substring(0, clean.indexOf(COMMISSION_COMPLETE_SUFFIX)).trim();
        if (commissionName.isEmpty()) return;

        for (CommissionData data : commissions) {
            if (nameMatches(data, commissionName)) {
                data.completed = true;
                data.progress = 1.0f;
                data.progressText = "DONE";
                // The row's own name is stored, not the chat text, so applyChatCompleted can match
                // it exactly.
                chatCompletedNames.add(data.name.toLowerCase());
                break;
            }
        }

        // The notification is sent whether or not any row matched.
        if (BaxClient.config.mining.commissions.completionNotification) {
            Utils.sendNotification("Commission Complete!", toTitleCase(commissionName), 60, Utils.NotificationType.SUCCESS);
        }
    }

    @HandleEvent
    public void onIslandChange(IslandChangeEvent event) {
        Island next = event.getNewIsland();
        if (next != Island.DWARVEN_MINES &&
                next != Island.CRYSTAL_HOLLOWS &&
                next != Island.MINESHAFT) {
            // This handler has no island filter, so it still runs when the player moves to a
            // non-mining island.
            reset();
        }
    }

    private static void parseTablistCommissions() {
        List<CommissionData> parsed = new ArrayList<>();

        if (!TabWidget.COMMISSIONS.isActive()) {
            tablistCommissions.clear();
            return;
        }

        List<String> widgetLines = TabWidget.COMMISSIONS.getLines();
        // Starts at index 1, so the widget's first line is never parsed as a commission.
        for (int i = 1; i < widgetLines.size(); i++) {
            String line = widgetLines.get(i);
            if (line.isEmpty()) continue;

            CommissionData data = new CommissionData();
            Matcher m = TABLIST_COMMISSION.matcher(line);
            Matcher mDone = TABLIST_COMMISSION_DONE.matcher(line);

            if (m.matches()) {
                data.name = m.group(1).trim();
                try {
                    float pct = Float.parseFloat(m.group(2));
                    // Capped at 1, e.g. "45.5" gives progress 0.455 and text "45.5%"; a parse
                    // failure leaves both as CommissionData sets them.
                    data.progress = Math.min(pct / 100f, 1f);
                    data.progressText = m.group(2) + "%";
                } catch (NumberFormatException ignored) {}
            } else if (mDone.matches()) {
                data.name = mDone.group(1).trim();
                data.completed = true;
                data.progress = 1f;
                data.progressText = "DONE";
            } else {
                // Lines matching neither pattern become a name with no progress.
                data.name = line.trim();
            }

            // Rows whose name is only DONE or COMPLETED, or is blank, are dropped.
            if (data.name.equalsIgnoreCase("DONE") ||
                    data.name.equalsIgnoreCase("COMPLETED") ||
                    data.name.isEmpty()) continue;

            parsed.add(data);
        }
        // The stored list is replaced only after the whole widget is parsed.
        tablistCommissions.clear();
        tablistCommissions.addAll(parsed);
    }

    private static void reconcile() {
        // With no tab-list rows, the GUI data is kept.
        if (tablistCommissions.isEmpty()) return;

        Set<String> guiNames = guiCommissions.stream()
                .map(c -> c.name.toLowerCase())
                .collect(Collectors.toSet());
        Set<String> tabNames = tablistCommissions.stream()
                .map(c -> c.name.toLowerCase())
                .collect(Collectors.toSet());

        // Names are compared as lowercase sets, so order and duplicates do not count; any
        // difference hands the list to the tab list, which then refreshes on each tab update.
        if (!guiNames.equals(tabNames)) {
            activeSource = DataSource.TABLIST;
            commissions.clear();
            commissions.addAll(tablistCommissions);
        }
    }

    private static void applyChatCompleted() {
        if (chatCompletedNames.isEmpty()) return;

        for (CommissionData data : commissions) {
            // A row the tab list already marks done no longer needs its chat entry.
            if (data.completed) {
                chatCompletedNames.remove(data.name.toLowerCase());
                continue;
            }
            String key = data.name.toLowerCase();
            if (chatCompletedNames.contains(key)) {
                // If the refreshed row still shows progress under 1, the chat entry is dropped
                // without marking the row. Only rows at full progress but not flagged completed
                // are marked done. Names with no matching row stay in the set.
                if (data.progress < 1.0f) {
                    chatCompletedNames.remove(key);
                    continue;
                }
                data.completed = true;
                data.progress = 1.0f;
                data.progressText = "DONE";
            }
        }
    }

    private static void updateProgressFromTablist() {
        for (CommissionData guiData : commissions) {
            for (CommissionData tabData : tablistCommissions) {
                // Progress only ever rises here; a lower tab-list value never overwrites GUI
                // progress.
                if (nameMatchesData(guiData, tabData) && tabData.progress > guiData.progress) {
                    guiData.progress = tabData.progress;
                    guiData.progressText = tabData.progressText;
                }
            }
        }
    }

    /**
     * Case-insensitive substring test against the name or commission type, e.g. chat "GOLD MINER"
     * matches a row named "Gold Miner".
     */
    private static boolean nameMatches(CommissionData data, String name) {
        String upper = name.toUpperCase();
        if (data.name.toUpperCase().contains(upper)) return true;
        return !data.commissionType.isEmpty() && data.commissionType.toUpperCase().contains(upper);
    }

    /**
     * Capitalises the first letter of each whitespace-separated word and lowercases the rest, e.g.
     * "GOLD MINER" becomes "Gold Miner".
     */
    private static String toTitleCase(String input) {
        StringBuilder sb = new StringBuilder(input.length());
        boolean capitalizeNext = true;
        for (char c : input.toCharArray()) {
            if (Character.isWhitespace(c)) {
                capitalizeNext = true;
                sb.append(c);
            } else if (capitalizeNext) {
                sb.append(Character.toUpperCase(c));
                capitalizeNext = false;
            } else {
                sb.append(Character.toLowerCase(c));
            }
        }
        return sb.toString();
    }

    private static boolean nameMatchesData(CommissionData first, CommissionData second) {
        // Exact case-insensitive match of the names, or of either side's commission type against
        // the other side's name.
        return first.name.equalsIgnoreCase(second.name)
                || !first.commissionType.isEmpty() && first.commissionType.equalsIgnoreCase(second.name)
                || !second.commissionType.isEmpty() && second.commissionType.equalsIgnoreCase(first.name);
    }
}
