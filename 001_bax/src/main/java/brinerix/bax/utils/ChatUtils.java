package brinerix.bax.utils;

import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;

import brinerix.bax.Bax;

public final class ChatUtils {

    private static final String PREFIX = "§8[§bBax§8] §7";

    /**
     * A chat line a player wrote: an optional channel ("Guild > ", "Party > ", "Co-op > ") or
     * private-message direction ("From ", "To "), then any bracketed tags such as "[MVP+]" or a
     * SkyBlock level, the player name, an optional guild rank tag, and the colon. Game messages such
     * as "MITHRIL MINER Commission Complete!" have no name-and-colon at the front.
     */
    private static final Pattern PLAYER_MESSAGE = Pattern.compile(
            "^(?:(?:Guild|Party|Co-op) > |From |To )?(?:\\[[^\\]]+\\] )*[A-Za-z0-9_]{1,16}(?: \\[[^\\]]+\\])?: ");

    private ChatUtils() {
    }

    /**
     * Adds a client-side chat line with the Bax prefix; nothing is sent to the server.
     */
    public static void modMessage(String message) {
        Minecraft.getInstance().gui.getChat().addMessage(prefixed(message));
    }

    /**
     * Sends a command to the server; the command is given without its leading slash.
     */
    public static void sendCommand(String command) {
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        if (connection == null) {
            Bax.LOGGER.warn("Not connected, command not sent: /{}", command);
            return;
        }
        connection.sendCommand(command);
    }

    public static Component prefixed(String message) {
        return Component.literal(PREFIX + message);
    }

    /**
     * True for chat a player wrote, so a player typing a game message's text is not taken for it.
     * Expects the message with colour codes removed.
     */
    public static boolean isPlayerMessage(String cleanMessage) {
        return PLAYER_MESSAGE.matcher(cleanMessage).find();
    }
}
