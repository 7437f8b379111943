// Stand-in for Minecraft's net.minecraft.world.inventory.Slot: one item position in a menu, drawn at (x, y) relative
// to the screen's panel.
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

public class Slot {
    public final int index;
    /** Final as in the game; mods move slots through a mixin accessor. */
    public final int x;
    public final int y;
    private ItemStack item = ItemStack.EMPTY;

    public Slot(int index, int x, int y) {
        this.index = index;
        this.x = x;
        this.y = y;
    }

    public ItemStack getItem() {
        return item;
    }

    public boolean hasItem() {
        return !item.isEmpty();
    }

    public void set(ItemStack stack) {
        this.item = stack == null ? ItemStack.EMPTY : stack;
    }
}
