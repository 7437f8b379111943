/*
 * Mixin invoker that exposes SingleQuadParticle's setAlpha to other code as bax$setAlpha.
 */
package brinerix.bax.mixin.client;

import net.minecraft.client.particle.SingleQuadParticle;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(SingleQuadParticle.class)
public interface BillboardParticleAccessor {
    @Invoker("setAlpha")
    void bax$setAlpha(float alpha);
}
