// Stand-in for Minecraft's ContainerScreen: the vanilla chest screen, a panel with the title and the
// container's items in rows of 9.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ChestMenu;

public class ContainerScreen extends AbstractContainerScreen<ChestMenu> {
    private static final int IMAGE_WIDTH = 176;

    public ContainerScreen(ChestMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        int rows = menu.getRowCount();
        int imageHeight = 114 + rows * 18;
        int left = (width - IMAGE_WIDTH) / 2;
        int top = (height - imageHeight) / 2;
        graphics.fill(left, top, left + IMAGE_WIDTH, top + imageHeight, 0xFFC6C6C6);
        graphics.text(font, title, left + 8, top + 6, 0xFF404040, false);
        for (int i = 0; i < rows * 9; i++) {
            graphics.item(menu.getSlot(i).getItem(), left + 8 + (i % 9) * 18, top + 18 + (i / 9) * 18);
        }
    }
}
