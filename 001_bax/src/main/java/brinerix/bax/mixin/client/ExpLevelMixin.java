/*
 * Applies the xpBar offset and the hideXpBar setting to the experience level number drawn by
 * ContextualBarRenderer.extractExperienceLevel. The HEAD injector pushes and translates the pose,
 * and the RETURN injector pops it. The injectors are static because the target is a static
 * interface method.
 */
package brinerix.bax.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.contextualbar.ContextualBarRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import brinerix.bax.BaxClient;

@Environment(EnvType.CLIENT)
@Mixin(ContextualBarRenderer.class)
public interface ExpLevelMixin {
    @Inject(method = "extractExperienceLevel", at = @At("HEAD"), cancellable = true)
    private static void preXpLevel(GuiGraphicsExtractor extractor, Font font, int level, CallbackInfo ci) {
        extractor.pose().pushMatrix();
        extractor.pose().translate(BaxClient.config.vanillaHudLayout.xpBar.x, BaxClient.config.vanillaHudLayout.xpBar.y);
        // A cancelled call never reaches the RETURN injector, so pop here
        if (BaxClient.config.misc.hideHudElements.hideXpBar) {
            extractor.pose().popMatrix();
            ci.cancel();
        }
    }
    /**
     * Pops the matrix pushed in preXpLevel; reached only when that call was not cancelled.
     */
    @Inject(method = "extractExperienceLevel", at = @At("RETURN"))
    private static void postXpLevel(GuiGraphicsExtractor extractor, Font font, int level, CallbackInfo ci) {
        extractor.pose().popMatrix();
    }
}
