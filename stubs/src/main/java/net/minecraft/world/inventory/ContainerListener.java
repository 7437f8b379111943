// Stand-in for Minecraft's net.minecraft.world.inventory.ContainerListener: told by AbstractContainerMenu.broadcastChanges
// about each slot whose item changed since the last call.
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

public interface ContainerListener {
    void slotChanged(AbstractContainerMenu menu, int slotId, ItemStack stack);

    void dataChanged(AbstractContainerMenu menu, int property, int value);
}
