// Stand-in for Minecraft's net.minecraft.client.renderer.entity.player.AvatarRenderer: fills a player's render state
// each frame (GhostPlayerMixin changes it at TAIL).
package net.minecraft.client.renderer.entity.player;

import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Avatar;

public class AvatarRenderer {
    public AvatarRenderState createRenderState() {
        return new AvatarRenderState();
    }

    /** Mixin target (GhostPlayerMixin, TAIL). */
    public void extractRenderState(Avatar avatar, AvatarRenderState state, float partialTick) {
        state.x = avatar.getX();
        state.y = avatar.getY();
        state.z = avatar.getZ();
        state.health = avatar.getHealth();
        state.isInvisible = false;
        Component name = avatar.getName();
        state.name = name.getString();
        state.nameTag = name;
    }
}
