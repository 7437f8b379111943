package brinerix.bax.mixin.client;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipPositioner;
import net.minecraft.network.chat.Component;

import org.joml.Vector2ic;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import brinerix.bax.BaxClient;

/**
 * Scales down tooltips taller than the screen, the way StorageOverlayScreen draws its own: the
 * scale is the free height over the tooltip's height, applied around the tooltip's top-left corner.
 */
@Environment(EnvType.CLIENT)
@Mixin(GuiGraphicsExtractor.class)
public class TooltipRescaleMixin {
    /**
     * Always pushes, so the RETURN pop is balanced whether or not the tooltip needed scaling.
     */
    @Inject(method = "renderTooltip", at = @At("HEAD"))
    private void preTooltip(Font font, List<Component> lines, int mouseX, int mouseY, ClientTooltipPositioner positioner, CallbackInfo ci) {
        GuiGraphicsExtractor extractor = (GuiGraphicsExtractor) (Object) this;
        extractor.pose().pushMatrix();
        // Vanilla's tooltip height: lines 10 px apart, the last one 9 px tall. A 4 px margin stays
        // free at the top and bottom.
        int height = lines.size() * 10 - 1;
        int available = extractor.guiHeight() - 8;
        if (!BaxClient.config.misc.tooltipRescaling || height <= available) return;
        int width = 0;
        for (Component line : lines) width = Math.max(width, font.width(line));
        float scale = (float) available / height;
        // Vanilla places the full-size tooltip; the pose moves that corner to where the positioner
        // puts a tooltip of the scaled size, so it also keeps to the screen's left and right edges.
        Vector2ic vanilla = positioner.positionTooltip(extractor.guiWidth(), extractor.guiHeight(), mouseX, mouseY, width, height);
        Vector2ic scaled = positioner.positionTooltip(extractor.guiWidth(), extractor.guiHeight(), mouseX, mouseY, Math.round(width * scale), available);
        extractor.pose().translate(scaled.x(), scaled.y());
        extractor.pose().scale(scale, scale);
        extractor.pose().translate(-vanilla.x(), -vanilla.y());
    }
    @Inject(method = "renderTooltip", at = @At("RETURN"))
    private void postTooltip(Font font, List<Component> lines, int mouseX, int mouseY, ClientTooltipPositioner positioner, CallbackInfo ci) {
        ((GuiGraphicsExtractor) (Object) this).pose().popMatrix();
    }
}
