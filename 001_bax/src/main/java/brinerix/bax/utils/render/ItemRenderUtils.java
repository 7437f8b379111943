package brinerix.bax.utils.render;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.item.ItemStack;

/*draws the item alone: no count, no durability bar. callers draw decorations themselves.*/
public final class ItemRenderUtils {

    private ItemRenderUtils() {
    }

    public static void renderItem(GuiGraphicsExtractor context, ItemStack stack, int x, int y) {
        renderItem(context, stack, x, y, 1.0f);
    }

    /**
     * (x, y) is the item's top-left on screen; the scale is applied around that corner, so HUD
     * callers can place the item with offsets they already scaled.
     */
    public static void renderItem(GuiGraphicsExtractor context, ItemStack stack, int x, int y, float scale) {
        if (stack == null || stack.isEmpty()) {
            return;
        }
        context.pose().pushMatrix();
        context.pose().translate(x, y);
        context.pose().scale(scale, scale);
        context.item(stack, 0, 0);
        context.pose().popMatrix();
    }
}
