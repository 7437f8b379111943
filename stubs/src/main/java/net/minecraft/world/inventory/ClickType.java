// Stand-in for Minecraft's net.minecraft.world.inventory.ClickType: the kind of click on a container slot.
package net.minecraft.world.inventory;

public enum ClickType {
    PICKUP
}
