// Stand-in for Minecraft's net.minecraft.client.multiplayer.MultiPlayerGameMode: the client's side of what the
// player does to the world and its menus; each action is sent to the server, which the stand-in prints.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import standin.ConsoleOut;

public class MultiPlayerGameMode {
    /** A click on a slot of the open menu; prints "[CLICK] container <id> slot <n> button <b> <type>". */
    public void handleInventoryMouseClick(int containerId, int slotId, int button, ClickType clickType, Player player) {
        ConsoleOut.line("CLICK", "container " + containerId + " slot " + slotId + " button " + button + " " + clickType);
    }
}
