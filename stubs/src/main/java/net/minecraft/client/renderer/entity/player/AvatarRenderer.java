// Stand-in for Minecraft's net.minecraft.client.renderer.entity.player.AvatarRenderer: fills a player's render state
// each frame (GhostPlayerMixin changes it at TAIL) and submits the model drawn from it (GhostOpacityMixin).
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

    /**
     * Mixin target (GhostOpacityMixin, HEAD + RETURN, and the translucent colour): submits the model. A player who is
     * invisible but still seen (nobody here is hidden from the viewer) is drawn translucent at 15 % white, as a
     * spectator sees one. Host side: returns the ARGB colour the model is drawn with, for the frame's log.
     */
    public int submit(AvatarRenderState state) {
        return state.isInvisible ? 0x26FFFFFF : 0xFFFFFFFF;
    }
}
