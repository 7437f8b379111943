// Stand-in for Minecraft's net.minecraft.client.renderer.LevelRenderer: renders the world. Nothing is drawn; each
// frame it reports the fluids of the chunk meshes (built with the fluid models asked for at the last rebuild) and the
// other players, whose render state it extracts and submits through AvatarRenderer, as lines.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import net.fabricmc.fabric.api.client.render.fluid.v1.FluidRenderingRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.block.FluidModel;
import net.minecraft.client.renderer.block.FluidStateModelSet;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public class LevelRenderer {
    private final AvatarRenderer avatarRenderer = new AvatarRenderer();
    private int rebuilds;
    /** What the chunk meshes hold since the last rebuild: one line per fluid; null until the first. */
    private List<String> fluidMeshes;

    /** Marks every chunk for rebuilding (after a model or setting change); the next frame meshes them again. */
    public void allChanged() {
        rebuilds++;
        fluidMeshes = null;
    }

    /** Host side: how often allChanged ran. */
    public int rebuildCount() {
        return rebuilds;
    }

    /**
     * Host side: the world pass of one frame, as "world fluid <fluid> <model> tint #AARRGGBB|none transparent=<bool>"
     * lines for the still water and lava of the chunk meshes, then "world avatar <name> x y z invisible=<bool>
     * alpha=<a>" lines.
     */
    public List<String> extractFrame(ClientLevel level, Entity camera, float partialTick) {
        List<String> lines = new ArrayList<>();
        if (level == null) return lines;
        if (fluidMeshes == null) fluidMeshes = meshFluids(Minecraft.getInstance().getFluidModels());
        lines.addAll(fluidMeshes);
        for (AbstractClientPlayer player : level.players()) {
            if (player == camera) continue;
            AvatarRenderState state = avatarRenderer.createRenderState();
            avatarRenderer.extractRenderState(player, state, partialTick);
            int color = avatarRenderer.submit(state);
            lines.add(String.format(Locale.ROOT, "world avatar %s %.1f %.1f %.1f invisible=%s alpha=%.2f",
                    state.name, state.x, state.y, state.z, state.isInvisible, (color >>> 24) / 255f));
        }
        return lines;
    }

    /** Meshing a chunk asks the baked models which one renders each fluid, and its tint. */
    private static List<String> meshFluids(FluidStateModelSet models) {
        List<String> lines = new ArrayList<>();
        if (models == null) return lines;
        meshFluid(lines, models, Fluids.WATER, Blocks.WATER);
        meshFluid(lines, models, Fluids.LAVA, Blocks.LAVA);
        return lines;
    }

    private static void meshFluid(List<String> lines, FluidStateModelSet models, Fluid fluid, Block block) {
        FluidModel model = models.get(fluid.defaultFluidState());
        if (model == null) return;
        String tint = model.tint() == null ? "none" : String.format("#%08X", model.tint().color(block.defaultBlockState()));
        lines.add("world fluid " + fluid.id() + " " + model.name() + " " + model.still() + " tint " + tint
                + " transparent=" + FluidRenderingRegistry.isBlockTransparent(block));
    }
}
