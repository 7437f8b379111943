// Stand-in for Minecraft's BlockAndTintGetter: the world view a tint source reads biome colours from. The
// stand-in has no blocks, so it has no members.
package net.minecraft.client.renderer.block;

public interface BlockAndTintGetter {
}
