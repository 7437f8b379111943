// Stand-in for Minecraft's EntityRenderState: what the renderer needs of an entity for one frame.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.network.chat.Component;

public class EntityRenderState {
    public double x;
    public double y;
    public double z;
    public boolean isInvisible;
    public Component nameTag;
}
