package brinerix.bax.utils;

import net.minecraft.client.Minecraft;
import net.minecraft.world.inventory.ClickType;

public final class InventoryUtils {

    private InventoryUtils() {
    }

    /**
     * Left-clicks a raw slot of the open menu the way vanilla does, so the server sees an ordinary
     * pickup click. Does nothing outside a world.
     */
    public static void clickSlotAt(int slotIndex) {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null || client.gameMode == null) {
            return;
        }
        client.gameMode.handleInventoryMouseClick(
                client.player.containerMenu.containerId, slotIndex, 0, ClickType.PICKUP, client.player);
    }
}
