// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks: the block kinds the project names, and air.
package net.minecraft.world.level.block;

import net.minecraft.resources.Identifier;

public final class Blocks {
    private Blocks() {}

    /** Host side: what a position of the level holds when nothing was put there. */
    public static final Block AIR = new Block(Identifier.withDefaultNamespace("air"));
    public static final Block WATER = new Block(Identifier.withDefaultNamespace("water"));
    public static final Block LAVA = new Block(Identifier.withDefaultNamespace("lava"));
}
