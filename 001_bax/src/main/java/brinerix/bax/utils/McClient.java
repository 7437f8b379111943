/*
 * player, level, screen and hit result may be null outside a world or with no screen open; the
 * other accessors read the window, font and keyboard handler directly.
 */
package brinerix.bax.utils;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.HitResult;

import org.jetbrains.annotations.Nullable;

/*thin static accessors over Minecraft.getInstance().*/
public final class McClient {

    /**
     * captured once when the class loads, so it must first be used after the client instance
     * exists.
     */
    private static final Minecraft mc = Minecraft.getInstance();

    private McClient() {
    }

    public static Minecraft mc() {
        return mc;
    }

    @Nullable
    public static LocalPlayer player() {
        return mc.player;
    }

    @Nullable
    public static ClientLevel level() {
        return mc.level;
    }

    public static Font font() {
        return mc.font;
    }

    @Nullable
    public static Screen screen() {
        return mc.screen;
    }

    /**
     * null is allowed, per the annotation, and is handed straight to setScreen.
     */
    public static void showScreen(@Nullable Screen screen) {
        mc.setScreen(screen);
    }

    public static int scaledWidth() {
        return mc.getWindow().getGuiScaledWidth();
    }

    public static int scaledHeight() {
        return mc.getWindow().getGuiScaledHeight();
    }

    public static double guiScale() {
        return mc.getWindow().getGuiScale();
    }

    /**
     * returns 0 while no level is loaded, so callers comparing tick counts get 0 rather than a
     * null error.
     */
    public static long gameTime() {
        return mc.level != null ? mc.level.getGameTime() : 0L;
    }

    @Nullable
    public static HitResult hitResult() {
        return mc.hitResult;
    }

    public static String clipboard() {
        return mc.keyboardHandler.getClipboard();
    }

    public static void setClipboard(String text) {
        mc.keyboardHandler.setClipboard(text);
    }
}
