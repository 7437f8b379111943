// Stand-in for Minecraft's AvatarRenderState: render state of an entity drawn with the player model.
package net.minecraft.client.renderer.entity.state;

public class AvatarRenderState extends LivingEntityRenderState {
    public String name;
}
