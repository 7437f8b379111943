// Stand-in for Minecraft's net.minecraft.world.inventory.ChestMenu: a chest-like container of 1 to 6 rows of 9,
// followed by the player's 36 inventory slots.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class ChestMenu extends AbstractContainerMenu {
    private final int rows;

    public ChestMenu(MenuType<?> type, int containerId, Inventory playerInventory, int rows) {
        super(type, containerId);
        this.rows = rows;
        // The vanilla chest layout: the container's rows from y 18, the player's 27 below them, the hotbar last.
        for (int i = 0; i < rows * 9; i++) addSlot(new Slot(i, 8 + (i % 9) * 18, 18 + (i / 9) * 18));
        int playerTop = 18 + rows * 18 + 13;
        for (int i = 0; i < Inventory.SIZE; i++) {
            int row = i < 27 ? i / 9 : 3;
            addSlot(new Slot(rows * 9 + i, 8 + (i % 9) * 18, playerTop + row * 18 + (i < 27 ? 0 : 4)));
        }
    }

    public int getRowCount() {
        return rows;
    }
}
