/*
 * Splits the cleaned tab-list lines into named sections, each starting at a line that fully
 * matches one constant's header pattern. Every constant holds mutable shared state, its active
 * flag and its lines, which update resets and refills on each call. Readers therefore always see
 * the result of the latest call. Header lookup first takes the line's leading word, then tries
 * only the patterns filed under that word in FIRST_WORD_MAP.
 */
package brinerix.bax.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public enum TabWidget {
    PLAYER_LIST("Players \\(\\d+\\)"), INFO("Info"), AREA("Area: .+"), DUNGEON("Dungeon: .+"), PROFILE("Profile: .+"),
    COMMISSIONS("Commissions:"), PICKAXE_ABILITY("Pickaxe Ability:"), ACTIVE_EFFECTS("Active Effects:.*"),
    DAILY_QUESTS("Daily Quests:"), TIMERS("Timers:"), SKILLS("Skills:"), BESTIARY("Bestiary:"), CORPSES("Frozen Corpses:"),
    FORGE("Forges:"), POWDER("Powders?:"), STATS("Stats:"), PESTS("Pests:"), CONTESTS("Jacob's Contest:"),
    VISITORS("Visitors:.*"), DUNGEONS("Dungeons:"), RNG_METER("RNG Meter"), ESSENCE("Essence:"), COLLECTION("Collection:"),
    CRYSTALS("Crystals:"), DUNGEON_STATS("Dungeon Stats:.*"), PARTY("Party:.*"), SLAYER("Slayer:.*"),
    PURSE("Purse: .+"), BANK("Bank: .+"), SB_LEVEL("SB Lvl: .+"), PETS("Pet:.*"), COOKIE("Cookie: .+"),
    FIRE_SALE("Fire Sale: .+"), EVENT("Event: .+"), BARBARIAN_REPUTATION("Barbarian Reputation:"),
    MAGE_REPUTATION("Mage Reputation:"), STARBORN_TEMPLE("Starborn Temple:");

    // Widgets grouped by the literal first word of their header pattern, so only a few patterns are tried per line
    private static final Map<String, List<TabWidget>> FIRST_WORD_MAP = new HashMap<>();
    static {
        for (TabWidget widget : values()) {
            // Constants that share a leading word keep declaration order in their list, so an
            // earlier-declared pattern is tried first.
            String firstWord = extractFirstWord(widget.headerPattern.pattern());
            FIRST_WORD_MAP.computeIfAbsent(firstWord, k -> new ArrayList<>()).add(widget);
        }
    }

    /**
     * Returns the part of the regex before the first space, colon or listed regex metacharacter.
     * For example, Players \(\d+\) gives Players, Jacob's Contest: gives Jacob's, and Dungeon
     * Stats:.* gives Dungeon, a key it shares with DUNGEON.
     */
    private static String extractFirstWord(String regex) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < regex.length(); i++) {
            char c = regex.charAt(i);
            if (c == ' ' || c == ':' || c == '\\' || c == '.' || c == '*' || c == '+' || c == '?' || c == '(' || c == ')' || c == '[') break;
            sb.append(c);
        }
        return sb.toString();
    }

    private final Pattern headerPattern;
    private List<String> lines = Collections.emptyList();
    private boolean active = false;

    TabWidget(String regex) {
        this.headerPattern = Pattern.compile(regex);
    }

    public boolean isActive() { return active; }
    public List<String> getLines() { return lines; }

    public static void update(List<String> tablistLines) {
        // Every widget is reset first, so a widget whose header has vanished reports inactive with
        // no lines.
        for (TabWidget w : values()) { w.active = false; w.lines = Collections.emptyList(); }

        List<int[]> separators = new ArrayList<>();
        List<TabWidget> separatorWidgets = new ArrayList<>();

        for (int i = 0; i < tablistLines.size(); i++) {
            String line = tablistLines.get(i);
            TabWidget matched = matchHeader(line);
            if (matched != null) {
                separators.add(new int[]{i});
                separatorWidgets.add(matched);
            }
        }

        // Each widget spans from its header up to the next header (or the end of the list)
        for (int s = 0; s < separators.size(); s++) {
            int start = separators.get(s)[0];
            int end = (s + 1 < separators.size()) ? separators.get(s + 1)[0] : tablistLines.size();

            TabWidget widget = separatorWidgets.get(s);
            List<String> content = new ArrayList<>();
            // The header line itself is the first content line and empty lines are skipped; lines
            // before the first header belong to no widget.
            for (int i = start; i < end; i++) {
                String line = tablistLines.get(i);
                if (!line.isEmpty()) {
                    content.add(line);
                }
            }
            // If the same header appears twice, the later section overwrites the earlier one.
            widget.lines = Collections.unmodifiableList(content);
            widget.active = true;
        }
    }

    private static TabWidget matchHeader(String line) {
        if (line.isEmpty()) return null;
        // The leading word ends at the first space or colon, in the same way extractFirstWord
        // builds the map keys. For example, Dungeon Stats: 3 gives Dungeon; DUNGEON's pattern
        // fails on it and DUNGEON_STATS matches.
        int end = 0;
        while (end < line.length() && line.charAt(end) != ' ' && line.charAt(end) != ':') end++;
        String firstWord = line.substring(0, end);

        List<TabWidget> candidates = FIRST_WORD_MAP.get(firstWord);
        if (candidates != null) {
            for (TabWidget widget : candidates) {
                // matches requires the whole line to fit the pattern, so Info matches INFO but
                // Info extra does not.
                if (widget.headerPattern.matcher(line).matches()) {
                    return widget;
                }
            }
        }
        return null;
    }
}
