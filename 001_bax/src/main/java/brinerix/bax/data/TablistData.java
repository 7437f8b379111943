/*
 * Each tick, this copies the connection's player-info entries, sorts them with ENTRY_ORDER and
 * keeps at most MAX_ENTRIES. It caches each entry's tab display name, or its profile name, after
 * StringUtils.noColorCodes and trimming. When the cached list changes, TabWidget.update reparses
 * it before a TablistUpdateEvent is posted, so that event's handlers already see the refreshed
 * widgets.
 */
package brinerix.bax.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.world.level.GameType;

import brinerix.bax.event.EventBus;
import brinerix.bax.event.types.TablistUpdateEvent;
import brinerix.bax.utils.StringUtils;

public final class TablistData {

    private static final int MAX_ENTRIES = 80;

    // Spectators last, then by team name, then by profile name
    private static final Comparator<PlayerInfo> ENTRY_ORDER = (a, b) -> {
        boolean aSpec = a.getGameMode() == GameType.SPECTATOR;
        boolean bSpec = b.getGameMode() == GameType.SPECTATOR;

        if (aSpec != bSpec) {
            // A spectator compares greater, so it sorts after every non-spectator.
            return aSpec ? 1 : -1;
        }

        // A missing team counts as the empty name, which sorts before any named team.
        String teamA = a.getTeam() != null ? a.getTeam().getName() : "";
        String teamB = b.getTeam() != null ? b.getTeam().getName() : "";
        int teamCmp = teamA.compareTo(teamB);
        if (teamCmp !=0) {
            return teamCmp;
        }
        return a.getProfile().name().compareTo(b.getProfile().name());
    };

    private static List<String> cachedCleanLines = Collections.emptyList();

    private TablistData() {}

    public static void tick() {
        Minecraft client = Minecraft.getInstance();

        if (client.level == null || client.getConnection() == null) {
            if (!cachedCleanLines.isEmpty()) {
                cachedCleanLines = Collections.emptyList();
            }
            return;
        }

        List<PlayerInfo> sorted = new ArrayList<>(client.getConnection().getOnlinePlayers());
        sorted.sort(ENTRY_ORDER);

        // With 95 players, only the first 80 after sorting are kept.
        int size = Math.min(sorted.size(), MAX_ENTRIES);
        List<String> newClean = new ArrayList<>(size);

        for (int i = 0; i < size; i++) {
            PlayerInfo entry = sorted.get(i);
            String displayName;
            if (entry.getTabListDisplayName() != null) {
                displayName = entry.getTabListDisplayName().getString();
            } else {
                displayName = entry.getProfile().name();
            }
            // Empty names are kept here, unlike in the sidebar, so positions match the player
            // list; TabWidget skips them when collecting content.
            newClean.add(StringUtils.noColorCodes(displayName).trim());
        }

        if (!newClean.equals(cachedCleanLines)) {
            cachedCleanLines = Collections.unmodifiableList(newClean);
            TabWidget.update(cachedCleanLines);
            EventBus.post(new TablistUpdateEvent(cachedCleanLines));
        }
    }

    public static List<String> getLines() {
        return cachedCleanLines;
    }
}
