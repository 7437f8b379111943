/*
 * When the ghostPlayers option is on, marks other players' render states as ghosts and sets them
 * invisible. After AvatarRenderer fills the state, the ghost flag is reset to false, so it
 * reflects only this call's checks. It is set again only for a player who is not the local player,
 * who has an entry in the connection's player list and whose UUID is version 4.
 */
package brinerix.bax.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.world.entity.Avatar;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import brinerix.bax.BaxClient;
import brinerix.bax.features.misc.GhostMarker;

@Environment(EnvType.CLIENT)
@Mixin(AvatarRenderer.class)
public class GhostPlayerMixin {

    @Inject(
            method = "extractRenderState(Lnet/minecraft/world/entity/Avatar;Lnet/minecraft/client/renderer/entity/state/AvatarRenderState;F)V",
            at = @At("TAIL")
    )
    private void makeGhostPlayer(Avatar entity, AvatarRenderState state, float partialTick, CallbackInfo ci) {
        ((GhostMarker) state).bax$setGhost(false);

        if (!BaxClient.config.misc.ghostPlayers.enabled) return;

        Minecraft mc = Minecraft.getInstance();
        if (entity == mc.player) return;
        if (mc.getConnection() == null) return;

        PlayerInfo info = mc.getConnection().getPlayerInfo(entity.getUUID());

        if (info == null) return;
        // UUID.version() returns the version field of the UUID; players with any other version are
        // left visible.
        if (entity.getUUID().version() != 4) return;

        ((GhostMarker) state).bax$setGhost(true);
        state.isInvisible = true;
    }
}
