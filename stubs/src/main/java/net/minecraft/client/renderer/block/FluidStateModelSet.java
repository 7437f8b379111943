// Stand-in for Minecraft's net.minecraft.client.renderer.block.FluidStateModelSet: bakes the fluid models when
// resources load (vanilla water and lava, then what mods registered with FluidRenderingRegistry) and answers
// which model renders a fluid state.
package net.minecraft.client.renderer.block;

import java.util.LinkedHashMap;
import java.util.Map;
import net.fabricmc.fabric.api.client.render.fluid.v1.FluidRenderingRegistry;
import net.minecraft.client.color.block.BlockTintSources;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.client.resources.model.sprite.MaterialBaker;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

public class FluidStateModelSet {
    private final Map<Fluid, FluidModel> models;

    public FluidStateModelSet(Map<Fluid, FluidModel> models) {
        this.models = models;
    }

    /** Mixin target (FluidStateModelSetMixin, RETURN): called once per resource load. */
    public static Map<Fluid, FluidModel> bake(MaterialBaker baker) {
        Map<Fluid, FluidModel> baked = new LinkedHashMap<>();
        FluidModel water = new FluidModel.Unbaked(material("block/water_still"), material("block/water_flow"),
                material("block/water_overlay"), BlockTintSources.water()).bake(baker, () -> "minecraft:water");
        FluidModel lava = new FluidModel.Unbaked(material("block/lava_still"), material("block/lava_flow"), null, null)
                .bake(baker, () -> "minecraft:lava");
        baked.put(Fluids.WATER, water);
        baked.put(Fluids.FLOWING_WATER, water);
        baked.put(Fluids.LAVA, lava);
        baked.put(Fluids.FLOWING_LAVA, lava);
        // Models registered by mods replace the vanilla ones for their fluids.
        FluidRenderingRegistry.registeredModels().forEach((fluid, unbaked) ->
                baked.put(fluid, unbaked.bake(baker, () -> "fabric:" + fluid.id().getPath())));
        return baked;
    }

    private static Material material(String path) {
        return new Material(Identifier.withDefaultNamespace(path));
    }

    /** Mixin target (FluidStateModelSetMixin, HEAD cancellable): the model that renders this fluid state. */
    public FluidModel get(FluidState state) {
        return models.get(state.getType());
    }
}
