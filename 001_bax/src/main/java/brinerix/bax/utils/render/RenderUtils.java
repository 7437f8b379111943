package brinerix.bax.utils.render;

import net.minecraft.client.gui.GuiGraphicsExtractor;

public final class RenderUtils {

    private RenderUtils() {
    }

    /**
     * Draws a one-pixel outline inside the rectangle: full top and bottom rows, then the side
     * columns without the corners, so translucent colours are not doubled there.
     */
    public static void drawBorder(GuiGraphicsExtractor ctx, int x, int y, int w, int h, int color) {
        ctx.fill(x, y, x + w, y + 1, color);
        ctx.fill(x, y + h - 1, x + w, y + h, color);
        ctx.fill(x, y + 1, x + 1, y + h - 1, color);
        ctx.fill(x + w - 1, y + 1, x + w, y + h - 1, color);
    }
}
