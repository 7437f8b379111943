/*
 * Moves the vanilla experience bar by the configured xpBar offset, or hides it, by wrapping both
 * ExperienceBarRenderer draw methods in a translated pose. Each HEAD injector pushes and
 * translates the pose matrix, and the matching RETURN injector pops it, so the stack is balanced
 * for everything drawn afterwards. When hideXpBar is set, the call is cancelled after the push.
 */
package brinerix.bax.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.contextualbar.ExperienceBarRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import brinerix.bax.BaxClient;

@Environment(EnvType.CLIENT)
@Mixin(ExperienceBarRenderer.class)
public class ExpBarMixin {
    @Inject(method = "extractBackground", at = @At("HEAD"), cancellable = true)
    private void preExtractBackground(GuiGraphicsExtractor extractor, DeltaTracker deltaTracker, CallbackInfo ci) {
        extractor.pose().pushMatrix();
        // The offset is read on every call, so editor changes show on the next frame.
        extractor.pose().translate(BaxClient.config.vanillaHudLayout.xpBar.x, BaxClient.config.vanillaHudLayout.xpBar.y);
        // A cancelled call never reaches the RETURN injector, so pop here
        if (BaxClient.config.misc.hideHudElements.hideXpBar) {
            extractor.pose().popMatrix();
            ci.cancel();
        }
    }
    @Inject(method = "extractBackground", at = @At("RETURN"))
    private void postExtractBackground(GuiGraphicsExtractor extractor, DeltaTracker deltaTracker, CallbackInfo ci) {
        extractor.pose().popMatrix();
    }
    /**
     * Same push, translate and optional cancel for the bar's other draw method.
     */
    @Inject(method = "extractRenderState", at = @At("HEAD"), cancellable = true)
    private void preExtractRenderState(GuiGraphicsExtractor extractor, DeltaTracker deltaTracker, CallbackInfo ci) {
        extractor.pose().pushMatrix();
        extractor.pose().translate(BaxClient.config.vanillaHudLayout.xpBar.x, BaxClient.config.vanillaHudLayout.xpBar.y);
        if (BaxClient.config.misc.hideHudElements.hideXpBar) {
            extractor.pose().popMatrix();
            ci.cancel();
        }
    }
    /**
     * Pops the matrix pushed in preExtractRenderState; reached only when that call was not
     * cancelled.
     */
    @Inject(method = "extractRenderState", at = @At("RETURN"))
    private void postExtractRenderState(GuiGraphicsExtractor extractor, DeltaTracker deltaTracker, CallbackInfo ci) {
        extractor.pose().popMatrix();
    }
}
