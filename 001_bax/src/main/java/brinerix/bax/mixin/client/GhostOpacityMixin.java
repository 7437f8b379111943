package brinerix.bax.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import brinerix.bax.BaxClient;
import brinerix.bax.features.misc.GhostMarker;
import brinerix.bax.features.misc.GhostPlayerState;

/**
 * Draws ghost players (made invisible by GhostPlayerMixin) at the configured opacity instead of
 * the faint colour vanilla uses for invisible players.
 */
@Environment(EnvType.CLIENT)
@Mixin(AvatarRenderer.class)
public class GhostOpacityMixin {
    /**
     * The flag is set for the whole submit, since the colour handler below gets no render state.
     */
    @Inject(method = "submit", at = @At("HEAD"))
    private void preSubmit(AvatarRenderState state, CallbackInfoReturnable<Integer> cir) {
        GhostPlayerState.setRenderingGhost(((GhostMarker) state).bax$isGhost());
    }

    /**
     * Only ghosts are changed: a player invisible for another reason keeps vanilla's colour. The
     * 0-100 opacity becomes the alpha byte, e.g. 40 gives 0x66.
     */
    @ModifyConstant(method = "submit", constant = @Constant(intValue = 0x26FFFFFF))
    private int ghostColor(int color) {
        if (!GhostPlayerState.isRenderingGhost()) return color;
        return Math.round(BaxClient.config.misc.ghostPlayers.opacity * 2.55f) << 24 | 0xFFFFFF;
    }

    @Inject(method = "submit", at = @At("RETURN"))
    private void postSubmit(AvatarRenderState state, CallbackInfoReturnable<Integer> cir) {
        GhostPlayerState.setRenderingGhost(false);
    }
}
