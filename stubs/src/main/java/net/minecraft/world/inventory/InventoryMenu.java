// Stand-in for Minecraft's net.minecraft.world.inventory.InventoryMenu: the menu of the player's own inventory,
// open whenever no container is.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu(Inventory inventory) {
        super(null, 0);
        for (int i = 0; i < Inventory.SIZE; i++) addSlot(new InventorySlot(inventory, i, 8 + (i % 9) * 18, 84 + (i / 9) * 18));
    }

    /** A slot that holds the inventory's own stack, so what the server puts there is what the HUD's hotbar shows. */
    private static final class InventorySlot extends Slot {
        private final Inventory inventory;

        InventorySlot(Inventory inventory, int index, int x, int y) {
            super(index, x, y);
            this.inventory = inventory;
        }

        @Override
        public ItemStack getItem() {
            return inventory.getItem(index);
        }

        @Override
        public boolean hasItem() {
            return !getItem().isEmpty();
        }

        @Override
        public void set(ItemStack stack) {
            inventory.setItem(index, stack == null ? ItemStack.EMPTY : stack);
        }
    }
}
