/*
 * Adds a ghost flag, starting false, to every LivingEntityRenderState through the GhostMarker
 * interface, so code holding such a render state can cast it to GhostMarker to set or read the
 * mark.
 */
package brinerix.bax.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

import brinerix.bax.features.misc.GhostMarker;

@Environment(EnvType.CLIENT)
@Mixin(LivingEntityRenderState.class)
public class GhostStateMixin implements GhostMarker {

    @Unique
    private boolean bax$ghost = false;

    @Override
    public boolean bax$isGhost() {
        return bax$ghost;
    }

    @Override
    public void bax$setGhost(boolean ghost) {
        this.bax$ghost = ghost;
    }
}
