// Stand-in for Minecraft's DefaultTooltipPositioner: a tooltip goes up and to the right of the mouse, to its left when
// it would leave the screen on the right, and is kept 4 px inside the top and bottom (the top winning).
package net.minecraft.client.gui.screens.inventory.tooltip;

import org.joml.Vector2i;
import org.joml.Vector2ic;

public class DefaultTooltipPositioner implements ClientTooltipPositioner {
    public static final ClientTooltipPositioner INSTANCE = new DefaultTooltipPositioner();

    @Override
    public Vector2ic positionTooltip(int screenWidth, int screenHeight, int mouseX, int mouseY, int tooltipWidth, int tooltipHeight) {
        int x = mouseX + 12;
        if (x + tooltipWidth > screenWidth - 4) x = Math.max(4, mouseX - 12 - tooltipWidth);
        int y = Math.max(4, Math.min(mouseY - 12, screenHeight - 4 - tooltipHeight));
        return new Vector2i(x, y);
    }
}
