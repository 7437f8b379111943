/*
 * On each HUD render event, draws every registered element that reports isAutoRendered at its
 * anchored position on the scaled screen. It stops early when the GUI is hidden or the HUD editor
 * is open. Other elements draw themselves, as SimpleHudElement does through its own handler.
 */
package brinerix.bax.hud;

import net.minecraft.client.gui.GuiGraphicsExtractor;

import brinerix.bax.event.HandleEvent;
import brinerix.bax.event.types.HudRenderEvent;
import brinerix.bax.module.BaxModule;
import brinerix.bax.utils.McClient;

@BaxModule("HUD Renderer")
public class HudRenderer {

    @HandleEvent
    public void onHudRender(HudRenderEvent event) {
        if (McClient.mc().options.hideGui) {
            return;
        }

        if (HudEditorScreen.isOpen) {
            return;
        }
        
        GuiGraphicsExtractor context = event.getContext();
        int w = McClient.scaledWidth();
        int h = McClient.scaledHeight();

        for (HudElement element : HudElementRegistry.getElements()) {
            if (element.isAutoRendered()) {
                element.renderHud(context, w, h);
            }
        }
    }
}
