// Stand-in for Minecraft's net.minecraft.world.level.material.Fluids: the fluid kinds.
package net.minecraft.world.level.material;

import java.util.List;
import net.minecraft.resources.Identifier;

/**
 * Unlike Minecraft's Fluids, this stub has no EMPTY fluid and registers nothing.
 */
public final class Fluids {
    private Fluids() {}

    public static final FlowingFluid WATER = new FlowingFluid(Identifier.withDefaultNamespace("water"));
    public static final FlowingFluid FLOWING_WATER = new FlowingFluid(Identifier.withDefaultNamespace("flowing_water"));
    public static final FlowingFluid LAVA = new FlowingFluid(Identifier.withDefaultNamespace("lava"));
    public static final FlowingFluid FLOWING_LAVA = new FlowingFluid(Identifier.withDefaultNamespace("flowing_lava"));

    /** Host side: every fluid, for look-up by id. */
    public static final List<Fluid> ALL = List.of(WATER, FLOWING_WATER, LAVA, FLOWING_LAVA);
}
