// Stand-in for Minecraft's net.minecraft.client.color.block.BlockTintSources: the vanilla tint sources.
package net.minecraft.client.color.block;

public final class BlockTintSources {
    private BlockTintSources() {}

    /** Default-biome water blue; the stand-in world has no biomes. */
    private static final int WATER_COLOR = 0xFF3F76E4;

    public static BlockTintSource water() {
        return state -> WATER_COLOR;
    }
}
