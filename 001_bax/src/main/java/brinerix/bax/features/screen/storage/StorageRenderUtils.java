/*
 * Drawing helpers shared by the storage screens: a 1-pixel border, a proportional scrollbar,
 * tooltip lines built from an item's name and lore, and a split of a page list into ender chest
 * pages and backpacks.
 */
package brinerix.bax.features.screen.storage;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemLore;

import brinerix.bax.utils.ItemUtils;

public final class StorageRenderUtils {
    private StorageRenderUtils() {}

    public static void drawBorder(GuiGraphicsExtractor ctx, int bx, int by, int w, int h, int color) {
        // Top and bottom rows span the full width, and the side columns skip the corner pixels so
        // no pixel is filled twice; w and h should be at least 2.
        ctx.fill(bx, by, bx + w, by + 1, color);
        ctx.fill(bx, by + h - 1, bx + w, by + h, color);
        ctx.fill(bx, by + 1, bx + 1, by + h - 1, color);
        ctx.fill(bx + w - 1, by + 1, bx + w, by + h - 1, color);
    }

    public static void renderScrollbar(GuiGraphicsExtractor ctx, int x, int y, int w,
                                        int trackH, int viewportH, int contentH, float scrollOffset) {
        ctx.fill(x, y, x + w, y + trackH, 0x20FFFFFF);
        // contentH must be positive. When the content fits, the fraction is 0 and the thumb fills
        // the track.
        float ratio = Math.min(1f, (float) viewportH / contentH);
        // For example, trackH 100, viewportH 50 and contentH 200 give a ratio of 0.25 and a
        // 25-pixel thumb. A scrollOffset of 75 gives a fraction of 0.5, so thumbY is y + 37. The
        // thumb is never shorter than 8 pixels.
        int thumbH = Math.max(8, (int) (trackH * ratio));
        float scrollFraction = contentH > viewportH ? scrollOffset / (contentH - viewportH) : 0;
        int thumbY = y + (int) ((trackH - thumbH) * scrollFraction);
        ctx.fill(x, thumbY, x + w, thumbY + thumbH, 0x60FFFFFF);
    }

    public static List<Component> getItemTooltipLines(ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        // The item name comes first, followed by its lore lines when the item has lore.
        lines.add(stack.getHoverName());

        ItemLore lore = ItemUtils.getLore(stack);
        if (lore != null) lines.addAll(lore.lines());

        return lines.isEmpty() ? null : lines;
    }

    public record SplitPages(List<StoragePageId> ec, List<StoragePageId> bp) {}

    /**
     * Keeps the input order within each list; any type other than ENDER_CHEST goes to the backpack
     * list.
     */
    public static SplitPages splitByType(List<StoragePageId> pages) {
        List<StoragePageId> ec = new ArrayList<>();
        List<StoragePageId> bp = new ArrayList<>();
        for (StoragePageId p : pages) {
            if (p.type() == StoragePageId.Type.ENDER_CHEST) {
                ec.add(p);
            } else {
                bp.add(p);
            }
        }
        return new SplitPages(ec, bp);
    }
}
