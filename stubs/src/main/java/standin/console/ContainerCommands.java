// Not a stand-in for a game class: console commands for what the player does in an open container screen
// (hovering a slot to see its tooltip).
package standin.console;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import standin.Console;
import standin.ConsoleOut;

public final class ContainerCommands {
    private static final String HOVER = "hover <slot>";

    private final Minecraft minecraft;

    public ContainerCommands(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void registerAll(Console console) {
        console.register("hover", HOVER, this::hover);
    }

    /** Puts the mouse over a slot of the open container screen; prints its tooltip, "[TOOLTIP] <line>" each line. */
    private void hover(String args) {
        if (!(minecraft.screen instanceof AbstractContainerScreen<?> screen)) throw new UsageException("no container screen open");
        int slot;
        try {
            slot = Integer.parseInt(args);
        } catch (NumberFormatException e) {
            throw new UsageException("usage: " + HOVER);
        }
        if (slot < 0 || slot >= screen.getMenu().slots.size()) {
            throw new UsageException("no slot " + slot + " (0-" + (screen.getMenu().slots.size() - 1) + ")");
        }
        for (Component line : screen.hoverSlot(slot)) ConsoleOut.line("TOOLTIP", line.getString());
    }
}
