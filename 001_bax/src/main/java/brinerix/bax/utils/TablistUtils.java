/*
 * collects the text of each tab list entry, using its display name when set and the profile name
 * otherwise.
 */
package brinerix.bax.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.PlayerInfo;

public class TablistUtils {
    public static List<String> getTablistLines() {
        List<String> lines = new ArrayList<>();
        Minecraft client = Minecraft.getInstance();

        // returns an empty list, not null, when there is no client or no server connection.
        if (client == null) {
            return lines;
        }
        if (client.getConnection() == null) {
            return lines;
        }
        Collection<PlayerInfo> playerListEntries =
                client.getConnection().getOnlinePlayers();

        // order follows iteration of getOnlinePlayers().
        for (PlayerInfo entry : playerListEntries) {
            String displayName = entry.getTabListDisplayName() != null
                    ? entry.getTabListDisplayName().getString()
                    : entry.getProfile().name();
            lines.add(displayName);
        }

        return lines;
    }
}
