/*
 * Attaches one HUD element, placed just before the vanilla player list, that turns each HUD draw
 * into a HudRenderEvent with the graphics context and partial tick.
 */
package brinerix.bax.event.bridge;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

import brinerix.bax.event.EventBus;
import brinerix.bax.event.types.HudRenderEvent;
import brinerix.bax.utils.render.BaxOpenGLRenderer;

/**
 * Bridges Fabric's render events to BAX's event bus.
 */
public final class RenderBridge {

    private RenderBridge() {}

    /**
     * Registers render event listeners.
     */
    public static void init() {
        // Runs before the element is attached, so renderer setup is done before any HudRenderEvent
        // is posted.
        BaxOpenGLRenderer.init();
        // Sitting before PLAYER_LIST layers handler drawing beneath the tab list.
        HudElementRegistry.attachElementBefore(
            VanillaHudElements.PLAYER_LIST,
                Identifier.fromNamespaceAndPath("bax", "hud_render_bridge"),
                new HudElement() {
                    @Override
                    public void extractRenderState(GuiGraphicsExtractor context, DeltaTracker tickCounter) {
                // A fresh event is posted on every call.
                EventBus.post(new HudRenderEvent(context, tickCounter.getGameTimeDeltaPartialTick(true)));
            }
        });
    }
}
