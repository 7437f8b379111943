// Stand-in for Minecraft's net.minecraft.world.inventory.InventoryMenu: the menu of the player's own inventory,
// open whenever no container is.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu(Inventory inventory) {
        super(null, 0);
        for (int i = 0; i < Inventory.SIZE; i++) addSlot(new Slot(i));
    }
}
