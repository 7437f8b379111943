// Stand-in for Minecraft's net.minecraft.client.renderer.LevelRenderer: renders the world. Nothing is drawn; each
// frame it extracts the render state of the other players (through AvatarRenderer) and reports it as lines.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.world.entity.Entity;

public class LevelRenderer {
    private final AvatarRenderer avatarRenderer = new AvatarRenderer();
    private int rebuilds;

    /** Marks every chunk for rebuilding (after a model or setting change). */
    public void allChanged() {
        rebuilds++;
    }

    /** Host side: how often allChanged ran. */
    public int rebuildCount() {
        return rebuilds;
    }

    /** Host side: the world pass of one frame, as "world avatar <name> x y z invisible=<bool>" lines. */
    public List<String> extractFrame(ClientLevel level, Entity camera, float partialTick) {
        List<String> lines = new ArrayList<>();
        if (level == null) return lines;
        for (AbstractClientPlayer player : level.players()) {
            if (player == camera) continue;
            AvatarRenderState state = avatarRenderer.createRenderState();
            avatarRenderer.extractRenderState(player, state, partialTick);
            lines.add(String.format(Locale.ROOT, "world avatar %s %.1f %.1f %.1f invisible=%s",
                    state.name, state.x, state.y, state.z, state.isInvisible));
        }
        return lines;
    }
}
