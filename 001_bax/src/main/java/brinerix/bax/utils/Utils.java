package brinerix.bax.utils;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.network.chat.Component;

public final class Utils {

    /**
     * Fades take this many ticks at each end, but never more than a quarter of the duration, so a
     * short notification is still readable.
     */
    private static final int MAX_FADE_TICKS = 5;

    private Utils() {
    }

    /**
     * The kind of notification; each gives its title a colour code.
     */
    public enum NotificationType {
        SUCCESS("§a"),
        WARNING("§6"),
        INFO("§b");

        private final String colorCode;

        NotificationType(String colorCode) {
            this.colorCode = colorCode;
        }
    }

    /**
     * Shows a notification through the game's title display, the way a server title is shown. The
     * fades fit inside the duration, so it is on screen for durationTicks in total.
     */
    public static void sendNotification(String title, String subtitle, int durationTicks, NotificationType type) {
        Gui gui = Minecraft.getInstance().gui;
        int fade = Math.min(MAX_FADE_TICKS, Math.max(0, durationTicks) / 4);
        gui.setTimes(fade, Math.max(0, durationTicks - 2 * fade), fade);
        // The subtitle is always set, even empty, so an earlier notification's subtitle is not shown
        // under this title.
        gui.setSubtitle(Component.literal(subtitle));
        gui.setTitle(Component.literal(type.colorCode + title));
    }
}
