package brinerix.bax.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.BossHealthOverlay;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import brinerix.bax.BaxClient;

/**
 * Shifts the boss bars by their saved offset and hides them, like ExpBarMixin does for the XP bar.
 */
@Environment(EnvType.CLIENT)
@Mixin(BossHealthOverlay.class)
public class BossBarMixin {
    @Inject(method = "extractRenderState", at = @At("HEAD"), cancellable = true)
    private void preExtractRenderState(GuiGraphicsExtractor extractor, CallbackInfo ci) {
        extractor.pose().pushMatrix();
        extractor.pose().translate(BaxClient.config.vanillaHudLayout.bossBar.x, BaxClient.config.vanillaHudLayout.bossBar.y);
        // A cancelled call never reaches the RETURN injector, so pop here
        if (BaxClient.config.misc.hideHudElements.hideBossBar) {
            extractor.pose().popMatrix();
            ci.cancel();
        }
    }
    @Inject(method = "extractRenderState", at = @At("RETURN"))
    private void postExtractRenderState(GuiGraphicsExtractor extractor, CallbackInfo ci) {
        extractor.pose().popMatrix();
    }
}
