// Stand-in for Minecraft's net.minecraft.world.level.material.FlowingFluid: a fluid with a still and a flowing
// variant (water, lava).
package net.minecraft.world.level.material;

import net.minecraft.resources.Identifier;

public class FlowingFluid extends Fluid {
    FlowingFluid(Identifier id) {
        super(id);
    }
}
