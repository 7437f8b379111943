// Stand-in for Minecraft's net.minecraft.client.gui.screens.MenuScreens: when the server opens a container, makes
// the menu and the screen for it and shows it.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;

public class MenuScreens {
    /** Mixin target (HandledScreensMixin, HEAD cancellable): a mod may show its own screen instead. */
    public static <T extends AbstractContainerMenu> void create(MenuType<T> type, Minecraft minecraft, int containerId,
                                                                 Component title) {
        if (minecraft.player == null) return;
        T menu = type.create(containerId, minecraft.player.getInventory());
        // Only chest-like containers exist in the stand-in.
        if (!(menu instanceof ChestMenu chest)) return;
        minecraft.player.containerMenu = menu;
        minecraft.setScreen(new ContainerScreen(chest, minecraft.player.getInventory(), title));
    }
}
