/*
 * Each tick, this reads the sidebar objective of the current client world. It caches the title and
 * one line per score entry, in two forms: a cleaned form run through StringUtils.noColorCodes, and
 * a raw formatted form. The static caches are replaced wholesale rather than mutated, so the
 * getters return unmodifiable snapshots. When the cleaned lines change, the lines added and
 * removed are posted as a ScoreboardUpdateEvent.
 */
package brinerix.bax.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.scores.DisplaySlot;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.PlayerScoreEntry;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;

import brinerix.bax.event.EventBus;
import brinerix.bax.event.types.ScoreboardUpdateEvent;
import brinerix.bax.utils.StringUtils;

public final class ScoreboardData {

    private static List<String> cachedCleanLines = Collections.emptyList();
    private static List<String> cachedFormattedLines = Collections.emptyList();
    private static String cachedTitle = "";
    private static String cachedFormattedTitle  = "";

    private ScoreboardData() {}

    public static void tick() {
        Minecraft client = Minecraft.getInstance();

        if (client.level == null) {
            // Clearing only when lines are present avoids reassigning the fields on every tick
            // while no world is loaded.
            if (!cachedCleanLines.isEmpty()) {
                cachedCleanLines = Collections.emptyList();
                cachedFormattedLines = Collections.emptyList();
                cachedTitle = "";
                cachedFormattedTitle  = "";
            }
            return;
        }

        Scoreboard scoreboard = client.level.getScoreboard();
        Objective objective = scoreboard.getDisplayObjective(DisplaySlot.SIDEBAR);

        if (objective == null) {
            if (!cachedCleanLines.isEmpty()) {
                cachedCleanLines = Collections.emptyList();
                cachedFormattedLines = Collections.emptyList();
                cachedTitle = "";
                cachedFormattedTitle  = "";
            }
            return;
        }

        // Titles are refreshed on every tick, unlike the line lists, which are replaced only when
        // the cleaned lines change.
        cachedTitle = StringUtils.noColorCodes(objective.getDisplayName().getString()).trim();
        cachedFormattedTitle = objective.getDisplayName().getString().trim();

        List<String> newClean = new ArrayList<>();
        List<String> newFormatted = new ArrayList<>();
        Collection<PlayerScoreEntry> entries = scoreboard.listPlayerScores(objective);

        for (PlayerScoreEntry entry : entries) {
            PlayerTeam team = scoreboard.getPlayersTeam(entry.owner());

            // A line's text is the score owner's name wrapped with its team's prefix and suffix.
            String raw = PlayerTeam.formatNameForTeam(team, Component.literal(entry.owner())).getString();
            String line = StringUtils.noColorCodes(raw).trim();

            // Entries that are empty after cleaning are dropped from both lists, which keeps the
            // two lists the same length and index-aligned.
            if (!line.isEmpty()) {
                newClean.add(line);
                newFormatted.add(raw.trim());
            }
        }

        // Only the cleaned lines are compared, so a change that affects just the formatted text
        // neither refreshes cachedFormattedLines nor posts an event.
        if (!newClean.equals(cachedCleanLines)) {
            List<String> added = new ArrayList<>(newClean);
            // removeAll drops every equal copy. With old [A, B] and new [B, C], added is [C] and
            // removed is [A]; a line that only gains a duplicate appears in neither.
            added.removeAll(cachedCleanLines);

            List<String> removed = new ArrayList<>(cachedCleanLines);
            removed.removeAll(newClean);

            cachedCleanLines = Collections.unmodifiableList(newClean);
            cachedFormattedLines = Collections.unmodifiableList(newFormatted);

            EventBus.post(new ScoreboardUpdateEvent(cachedCleanLines, added, removed));
        }
    }

    public static List<String> getLines() {
        return cachedCleanLines;
    }

    public static List<String> getFormattedLines() {
        return cachedFormattedLines;
    }

    public static String getTitle() {
        return cachedTitle;
    }

    public static String getFormattedTitle() {
        return cachedFormattedTitle;
    }
}
