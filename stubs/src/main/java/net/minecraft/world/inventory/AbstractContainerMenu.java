// Stand-in for Minecraft's net.minecraft.world.inventory.AbstractContainerMenu: the slots of an open container
// (the container's own slots first, then the player's), the item held on the cursor, and the listeners told about
// slot changes.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> slots = NonNullList.create();
    public final int containerId;
    private final MenuType<?> menuType;
    private final List<ContainerListener> listeners = new ArrayList<>();
    /** What each slot held at the last broadcastChanges, to tell which changed since. */
    private final List<ItemStack> lastSlots = new ArrayList<>();

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slots.add(slot);
        lastSlots.add(ItemStack.EMPTY);
        return slot;
    }

    public void addSlotListener(ContainerListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeSlotListener(ContainerListener listener) {
        listeners.remove(listener);
    }

    /** Tells every listener about each slot whose stack is not the one it held at the last call. */
    public void broadcastChanges() {
        for (int i = 0; i < slots.size(); i++) {
            ItemStack now = slots.get(i).getItem();
            if (now == lastSlots.get(i)) continue;
            lastSlots.set(i, now);
            for (ContainerListener listener : List.copyOf(listeners)) listener.slotChanged(this, i, now);
        }
    }

    /** The stack on the cursor; the stand-in player never picks one up. */
    public ItemStack getCarried() {
        return ItemStack.EMPTY;
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }
}
