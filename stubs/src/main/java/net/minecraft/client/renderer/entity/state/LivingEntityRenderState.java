// Stand-in for Minecraft's LivingEntityRenderState: render state of a living entity (mixin target of GhostStateMixin).
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState extends EntityRenderState {
    public float health;
}
