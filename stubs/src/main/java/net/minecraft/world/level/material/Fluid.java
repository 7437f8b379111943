// Stand-in for Minecraft's net.minecraft.world.level.material.Fluid: a kind of fluid, known by its id.
package net.minecraft.world.level.material;

import net.minecraft.resources.Identifier;

public abstract class Fluid {
    private final Identifier id;
    private final FluidState defaultState = new FluidState(this);

    protected Fluid(Identifier id) {
        this.id = id;
    }

    public Identifier id() {
        return id;
    }

    public FluidState defaultFluidState() {
        return defaultState;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
