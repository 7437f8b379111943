// Stand-in for Minecraft's net.minecraft.world.phys.HitResult: what the crosshair points at. The stand-in never
// points at anything, so Minecraft.hitResult stays null; the type is only named.
package net.minecraft.world.phys;

public abstract class HitResult {
}
