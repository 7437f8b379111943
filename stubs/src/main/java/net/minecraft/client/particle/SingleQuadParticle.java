// Stand-in for Minecraft's net.minecraft.client.particle.SingleQuadParticle: a particle drawn as one camera-facing
// quad, with a colour and alpha. The stand-in spawns no particles; the class is a mixin target.
package net.minecraft.client.particle;

public abstract class SingleQuadParticle {
    protected float alpha = 1.0f;

    /** Mixin target (BillboardParticleAccessor @Invoker). */
    protected void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public float getAlpha() {
        return alpha;
    }
}
