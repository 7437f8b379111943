package brinerix.bax.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import brinerix.bax.BaxClient;

/**
 * Shifts the held item's name by its saved offset and, with Always Show Item Name, keeps it from
 * fading out.
 */
@Environment(EnvType.CLIENT)
@Mixin(Gui.class)
public class SelectedItemNameMixin {
    @Shadow
    private int toolHighlightTimer;

    /**
     * Refilling the timer to the 40 ticks a new selection gets keeps the name at full opacity; an
     * empty hand still shows nothing, since vanilla skips an empty stack whatever the timer says.
     */
    @Inject(method = "extractSelectedItemName", at = @At("HEAD"))
    private void preItemName(GuiGraphicsExtractor extractor, CallbackInfo ci) {
        extractor.pose().pushMatrix();
        extractor.pose().translate(BaxClient.config.vanillaHudLayout.itemName.x, BaxClient.config.vanillaHudLayout.itemName.y);
        if (BaxClient.config.misc.alwaysShowItemName) toolHighlightTimer = 40;
    }
    @Inject(method = "extractSelectedItemName", at = @At("RETURN"))
    private void postItemName(GuiGraphicsExtractor extractor, CallbackInfo ci) {
        extractor.pose().popMatrix();
    }
}
