// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks: the block kinds the project names.
package net.minecraft.world.level.block;

import net.minecraft.resources.Identifier;

public final class Blocks {
    private Blocks() {}

    public static final Block WATER = new Block(Identifier.withDefaultNamespace("water"));
    public static final Block LAVA = new Block(Identifier.withDefaultNamespace("lava"));
}
