// Stand-in for Minecraft's net.minecraft.world.level.Level: a world, known by its dimension key.
package net.minecraft.world.level;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public abstract class Level {
    private static final Identifier DIMENSION_REGISTRY = Identifier.withDefaultNamespace("dimension");

    public static final ResourceKey<Level> OVERWORLD = dimensionKey(Identifier.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = dimensionKey(Identifier.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = dimensionKey(Identifier.withDefaultNamespace("the_end"));

    private final ResourceKey<Level> dimension;

    protected Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    /**
     * Not in the game, which builds these keys with ResourceKey.create(Registries.DIMENSION, id).
     */
    public static ResourceKey<Level> dimensionKey(Identifier id) {
        return ResourceKey.create(DIMENSION_REGISTRY, id);
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }
}
