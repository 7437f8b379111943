// Stand-in for Minecraft's net.minecraft.world.entity.player.Inventory: the player's 36 item stacks.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public static final int SIZE = 36;

    public final Player player;
    private final NonNullList<ItemStack> items = NonNullList.withSize(SIZE, ItemStack.EMPTY);

    public Inventory(Player player) {
        this.player = player;
    }

    /** The stack in the selected hotbar slot; the stand-in player always has the first one selected. */
    public ItemStack getSelectedItem() {
        return items.get(0);
    }

    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
    }
}
