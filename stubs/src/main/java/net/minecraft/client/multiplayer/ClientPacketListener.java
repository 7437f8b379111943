// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientPacketListener: the connection to a server, with
// the brand it announced and the tab list it sent; chat and commands typed by the player go out through it.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import standin.ConsoleOut;

public class ClientPacketListener {
    private final String serverBrand;
    private final Map<UUID, PlayerInfo> playerInfos = new LinkedHashMap<>();

    public ClientPacketListener(String serverBrand) {
        this.serverBrand = serverBrand;
    }

    public String serverBrand() {
        return serverBrand;
    }

    public Collection<PlayerInfo> getOnlinePlayers() {
        return Collections.unmodifiableList(new ArrayList<>(playerInfos.values()));
    }

    public PlayerInfo getPlayerInfo(UUID id) {
        return playerInfos.get(id);
    }

    /** Host side: the server added or replaced a tab list entry. */
    public void addPlayerInfo(PlayerInfo info) {
        playerInfos.put(info.getProfile().id(), info);
    }

    /** Host side: the server removed a tab list entry. */
    public void removePlayerInfo(UUID id) {
        playerInfos.remove(id);
    }

    /** A command without its slash, printed as "[SEND] /command". */
    public void sendCommand(String command) {
        ConsoleOut.line("SEND", "/" + command);
    }

    /** A chat message, printed as "[SEND] message". */
    public void sendChat(String message) {
        ConsoleOut.line("SEND", message);
    }
}
