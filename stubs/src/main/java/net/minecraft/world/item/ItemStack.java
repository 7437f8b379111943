// Stand-in for Minecraft's net.minecraft.world.item.ItemStack: a count of one item kind, maybe with a custom name.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

    private final Item item;
    private int count;
    private Component customName;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public boolean isEmpty() {
        return this == EMPTY || item == Items.AIR || count <= 0;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        if (this != EMPTY) this.count = count;
    }

    public void setCustomName(Component name) {
        if (this != EMPTY) this.customName = name;
    }

    /** The custom name if set, else the item's name. */
    public Component getHoverName() {
        return customName != null ? customName : getItem().getName();
    }

    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.customName = customName;
        return copy;
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
