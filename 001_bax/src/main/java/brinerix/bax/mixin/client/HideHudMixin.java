/*
 * Hides individual vanilla status bars by cancelling Gui's armour, heart, food and air bubble
 * drawing methods at their start when the matching hideHudElements flag is set. Each flag is read
 * on every call, so a toggle takes effect on the next frame. When a flag is off, the method runs
 * unchanged.
 */
package brinerix.bax.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import brinerix.bax.BaxClient;

@Environment(EnvType.CLIENT)
@Mixin(Gui.class)
public class HideHudMixin {
    /**
     * This injector is static because extractArmor is static in Gui; the other three targets are
     * instance methods.
     */
    @Inject(method = "extractArmor", at = @At("HEAD"), cancellable = true)
    private static void hideArmor(GuiGraphicsExtractor extractor, Player player, int x, int y, int width, int offset, CallbackInfo ci) {
        if (BaxClient.config.misc.hideHudElements.hideArmor) ci.cancel();
    }

    @Inject(method = "extractHearts", at = @At("HEAD"), cancellable = true)
    private void hideHearts(GuiGraphicsExtractor extractor, Player player, int x, int y, int regen, int count, float health, int current, int displayed, int absorb, boolean hardcore, CallbackInfo ci) {
        if (BaxClient.config.misc.hideHudElements.hideHearts) ci.cancel();
    }

    @Inject(method = "extractFood", at = @At("HEAD"), cancellable = true)
    private void hideHunger(GuiGraphicsExtractor extractor, Player player, int x, int y, CallbackInfo ci) {
        if (BaxClient.config.misc.hideHudElements.hideHunger) ci.cancel();
    }

    @Inject(method = "extractAirBubbles", at = @At("HEAD"), cancellable = true)
    private void hideAirBubbles(GuiGraphicsExtractor extractor, Player player, int x, int y, int heartCount, CallbackInfo ci) {
        if (BaxClient.config.misc.hideHudElements.hideAirBubbles) ci.cancel();
    }
}
