/*
 * Keeps a keyed set of ImGui panel callbacks and draws them as a HUD layer that a key binding
 * shows and hides. register must run first. It creates the F8 key binding, adds an end-of-tick
 * listener that flips the shared visible flag when a press is consumed, and attaches one instance
 * before the vanilla chat HUD element. On each HUD pass, extractRenderState gives a loop over the
 * visible panels to ImGuiRenderer.defer instead of drawing at once. The static wants*Input queries
 * tell other code whether ImGui claims the mouse or keyboard while the overlay is shown.
 */
package brinerix.schimgui.screen;

import imgui.ImGui;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

import org.lwjgl.glfw.GLFW;

import brinerix.schimgui.ImGuiRenderer;
import brinerix.schimgui.SchImGuiClient;

/**
 * Renders ImGui overlay panels as a HUD element above the game but below GUI screens.
 */
public class ImGuiOverlay implements HudElement {

    /**
     * A concurrent map, so panels can be added or removed while a deferred loop is iterating it.
     */
    private static final Map<String, OverlayPanel> panels = new ConcurrentHashMap<>();
    private static boolean visible = false;
    private static KeyMapping toggleKey;
    private static final Identifier HUD_ID = Identifier.parse("schimgui:overlay");

    public static void register() {
        toggleKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
            "key.schimgui.toggle_overlay",
            GLFW.GLFW_KEY_F8,
            KeyMapping.Category.register(Identifier.parse("schimgui:main"))
        ));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (toggleKey.consumeClick()) {
                visible = !visible;
            }
        });

        HudElementRegistry.attachElementBefore(
            VanillaHudElements.CHAT, HUD_ID, new ImGuiOverlay()
        );
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, DeltaTracker deltaTracker) {
        // When the overlay is hidden or has no panels, nothing is deferred at all, so no panel
        // callback runs that frame.
        if (!visible || panels.isEmpty()) return;

        ImGuiRenderer.defer(() -> {
            for (OverlayPanel entry : panels.values()) {
                if (entry.visible) {
                    entry.renderer.run();
                }
            }
        });
    }

    public static void addPanel(String id, Runnable renderer) {
        // Reusing an id replaces the old panel and makes it visible again, even if it had been
        // hidden.
        panels.put(id, new OverlayPanel(renderer, true));
    }

    public static void removePanel(String id) {
        panels.remove(id);
    }

    public static void setPanelVisible(String id, boolean panelVisible) {
        // An unknown id is ignored; no entry is created for it.
        OverlayPanel panel = panels.get(id);
        if (panel != null) {
            panel.visible = panelVisible;
        }
    }

    public static boolean isVisible() {
        return visible;
    }

    public static void setVisible(boolean vis) {
        visible = vis;
    }

    /**
     * Returns true if the ImGui overlay is visible and wants mouse input.
     */
    public static boolean wantsMouseInput() {
        // Checking initialization first means ImGui.getIO is only reached once the client reports
        // ImGui as set up.
        if (!visible || !SchImGuiClient.isInitialized()) {
            return false;
        }
        return ImGui.getIO().getWantCaptureMouse();
    }

    /**
     * Returns true if the ImGui overlay is visible and wants keyboard input.
     */
    public static boolean wantsKeyboardInput() {
        if (!visible || !SchImGuiClient.isInitialized()) {
            return false;
        }
        return ImGui.getIO().getWantCaptureKeyboard();
    }

    private static class OverlayPanel {
        final Runnable renderer;
        boolean visible;

        OverlayPanel(Runnable renderer, boolean visible) {
            this.renderer = renderer;
            this.visible = visible;
        }
    }
}
