// Stand-in for Minecraft's net.minecraft.world.inventory.Slot: one item position in a menu.
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

public class Slot {
    public final int index;
    private ItemStack item = ItemStack.EMPTY;

    public Slot(int index) {
        this.index = index;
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
