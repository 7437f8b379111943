// Stand-in for Fabric API's FluidRenderingRegistry: which model renders a fluid and whether a fluid block lets
// faces behind it show. FluidStateModelSet.bake reads the registered models.
package net.fabricmc.fabric.api.client.render.fluid.v1;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.client.renderer.block.FluidModel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;

public final class FluidRenderingRegistry {
    private FluidRenderingRegistry() {}

    private static final Map<Fluid, FluidModel.Unbaked> MODELS = new LinkedHashMap<>();
    private static final Set<Block> TRANSPARENT = new HashSet<>();

    /** The still and the flowing variant share one model, as in the game. */
    public static synchronized void register(Fluid still, Fluid flowing, FluidModel.Unbaked model) {
        MODELS.put(still, model);
        MODELS.put(flowing, model);
    }

    public static synchronized void setBlockTransparency(Block block, boolean transparent) {
        if (transparent) TRANSPARENT.add(block);
        else TRANSPARENT.remove(block);
    }

    /** Host side: the models mods registered, keyed by fluid. */
    public static synchronized Map<Fluid, FluidModel.Unbaked> registeredModels() {
        return new LinkedHashMap<>(MODELS);
    }

    /** Host side: whether faces behind this block are drawn. */
    public static synchronized boolean isBlockTransparent(Block block) {
        return TRANSPARENT.contains(block);
    }
}
