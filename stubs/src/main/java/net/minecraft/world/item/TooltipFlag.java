// Stand-in for Minecraft's net.minecraft.world.item.TooltipFlag: whether a tooltip shows advanced details (F3+H).
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = () -> false;

    boolean isAdvanced();
}
