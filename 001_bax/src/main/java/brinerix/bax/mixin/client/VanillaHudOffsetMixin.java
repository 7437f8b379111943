package brinerix.bax.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import brinerix.bax.BaxClient;

/**
 * Shifts the hotbar, the status rows (armor, hearts, food, air) and the action bar by the offsets
 * saved in the vanilla HUD editor; each push at HEAD is popped at RETURN.
 */
@Environment(EnvType.CLIENT)
@Mixin(Gui.class)
public class VanillaHudOffsetMixin {
    @Inject(method = "extractItemHotbar", at = @At("HEAD"))
    private void preHotbar(GuiGraphicsExtractor extractor, DeltaTracker deltaTracker, CallbackInfo ci) {
        extractor.pose().pushMatrix();
        extractor.pose().translate(BaxClient.config.vanillaHudLayout.hotbar.x, BaxClient.config.vanillaHudLayout.hotbar.y);
    }
    @Inject(method = "extractItemHotbar", at = @At("RETURN"))
    private void postHotbar(GuiGraphicsExtractor extractor, DeltaTracker deltaTracker, CallbackInfo ci) {
        extractor.pose().popMatrix();
    }

    /**
     * One offset for all four rows, since the editor moves them as one "Health / Status" block; the
     * hide options still cancel the single rows inside (HideHudMixin).
     */
    @Inject(method = "extractPlayerHealth", at = @At("HEAD"))
    private void preHealth(GuiGraphicsExtractor extractor, DeltaTracker deltaTracker, CallbackInfo ci) {
        extractor.pose().pushMatrix();
        extractor.pose().translate(BaxClient.config.vanillaHudLayout.health.x, BaxClient.config.vanillaHudLayout.health.y);
    }
    @Inject(method = "extractPlayerHealth", at = @At("RETURN"))
    private void postHealth(GuiGraphicsExtractor extractor, DeltaTracker deltaTracker, CallbackInfo ci) {
        extractor.pose().popMatrix();
    }

    @Inject(method = "extractOverlayMessage", at = @At("HEAD"))
    private void preActionBar(GuiGraphicsExtractor extractor, DeltaTracker deltaTracker, CallbackInfo ci) {
        extractor.pose().pushMatrix();
        extractor.pose().translate(BaxClient.config.vanillaHudLayout.actionBar.x, BaxClient.config.vanillaHudLayout.actionBar.y);
    }
    @Inject(method = "extractOverlayMessage", at = @At("RETURN"))
    private void postActionBar(GuiGraphicsExtractor extractor, DeltaTracker deltaTracker, CallbackInfo ci) {
        extractor.pose().popMatrix();
    }
}
