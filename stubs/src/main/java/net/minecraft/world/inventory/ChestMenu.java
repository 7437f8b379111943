// Stand-in for Minecraft's net.minecraft.world.inventory.ChestMenu: a chest-like container of 1 to 6 rows of 9,
// followed by the player's 36 inventory slots.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class ChestMenu extends AbstractContainerMenu {
    private final int rows;

    public ChestMenu(MenuType<?> type, int containerId, Inventory playerInventory, int rows) {
        super(type, containerId);
        this.rows = rows;
        for (int i = 0; i < rows * 9; i++) addSlot(new Slot(i));
        for (int i = 0; i < Inventory.SIZE; i++) addSlot(new Slot(rows * 9 + i));
    }

    public int getRowCount() {
        return rows;
    }
}
