package brinerix.bax.features.screen.storage;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;

import brinerix.bax.features.screen.CustomHandledScreen;
import brinerix.bax.utils.StringUtils;
import brinerix.bax.utils.render.ItemRenderUtils;

/**
 * Replaces the "Storage" hub: one row of ender chest pages and two rows of backpack slots, laid
 * out as the vanilla menu has them. Opening it records which pages exist and their icons in
 * {@link StoragePageCache}, so the overlay's selector and search know every page. Clicking a page
 * clicks its slot, and the server opens it.
 *
 * <p>The "Edit" button turns on edit mode: {@link StorageOverlayScreen#skipNextOverlay} is set, so
 * the vanilla storage screens open until the player leaves storage (for rearranging pages).
 */
public class StorageMenuScreen extends CustomHandledScreen {

    /**
     * Ender chest page n is in container slot 8 + n, backpack slot n in 26 + n.
     */
    private static final int EC_FIRST_SLOT = 9;
    private static final int EC_COUNT = 9;
    private static final int BP_FIRST_SLOT = 27;
    private static final int BP_COUNT = 18;

    private static final int PANEL_W = 170;
    private static final int SECTION_H = StorageConstants.SECTION_LABEL_H;
    private static final int EDIT_W = 34;
    private static final int EDIT_H = 12;

    private int panelX, panelY, panelH;
    private int ecY, bpY;
    private int invX, invY;
    private int editX, editY;

    public StorageMenuScreen(ChestMenu menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title);
    }

    @Override
    protected void init() {
        // Coming to the hub starts storage afresh: no pending view mode or search highlight.
        StorageOverlayScreen.resetScroll();
        StoragePageCache.loadIfNeeded();
        super.init();
        layout();
    }

    private void layout() {
        // Header, EC label + 1 row, BP label + 2 rows, padding.
        panelH = StorageConstants.HEADER_GAP + 4 + SECTION_H + 18 + SECTION_H + 2 * 18 + 6;
        int invH = 96;
        int totalH = panelH + StorageConstants.PANEL_GAP + StorageConstants.INV_LABEL_H + invH;
        updateBounds(PANEL_W, totalH);
        panelX = leftPos;
        panelY = topPos;
        ecY = panelY + StorageConstants.HEADER_GAP + 4 + SECTION_H;
        bpY = ecY + 18 + SECTION_H;
        editX = panelX + PANEL_W - EDIT_W - 4;
        editY = panelY + 3;
        invX = panelX + (PANEL_W - 162) / 2;
        invY = panelY + panelH + StorageConstants.PANEL_GAP + StorageConstants.INV_LABEL_H + 4;
        positionPlayerInventory(invX, invY);
    }

    // ---- Reading the hub ----

    @Override
    protected void onInventoryChanged() {
        List<Integer> ecPages = new ArrayList<>();
        for (int i = 0; i < EC_COUNT; i++) {
            ItemStack stack = getSlotStack(EC_FIRST_SLOT + i);
            if (!isPage(stack)) continue;
            int page = i + 1;
            ecPages.add(page);
            StoragePageCache.setPageIcon(new StoragePageId(StoragePageId.Type.ENDER_CHEST, page), stack);
        }
        List<Integer> bpSlots = new ArrayList<>();
        for (int i = 0; i < BP_COUNT; i++) {
            ItemStack stack = getSlotStack(BP_FIRST_SLOT + i);
            if (!isPage(stack)) continue;
            int slot = i + 1;
            bpSlots.add(slot);
            StoragePageCache.setPageIcon(new StoragePageId(StoragePageId.Type.BACKPACK, slot), stack);
        }
        StoragePageCache.setEcPages(ecPages);
        StoragePageCache.setBpSlots(bpSlots);
    }

    /**
     * A slot holds an openable page unless it is empty, locked ("Locked Page", "Locked Backpack
     * Slot") or an empty backpack slot ("Empty Backpack Slot 3").
     */
    static boolean isPage(ItemStack stack) {
        if (stack == null || stack.isEmpty()) return false;
        String name = StringUtils.noColorCodes(stack.getHoverName().getString()).trim();
        return !name.contains("Locked") && !name.startsWith("Empty");
    }

    private StoragePageId pageAt(int slot) {
        int index = slot - EC_FIRST_SLOT;
        if (index >= 0 && index < EC_COUNT) return new StoragePageId(StoragePageId.Type.ENDER_CHEST, index + 1);
        index = slot - BP_FIRST_SLOT;
        if (index >= 0 && index < BP_COUNT) return new StoragePageId(StoragePageId.Type.BACKPACK, index + 1);
        return null;
    }

    // ---- Rendering ----

    @Override
    public void extractContents(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        drawVanillaPanel(context, panelX, panelY, PANEL_W, panelH);
        drawPlayerInventoryBackground(context, invX, invY);
        extractVanillaContents(context, mouseX, mouseY, delta);
    }

    @Override
    protected void renderCustomContent(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        String header = "Storage (" + StoragePageCache.pageCount() + " pages)";
        context.text(font, header, panelX + 4, panelY + 4, StorageConstants.TEXT_TITLE, false);
        drawEditButton(context, mouseX, mouseY);

        context.text(font, "Ender Chests", panelX + 4, ecY - SECTION_H + 4, StorageConstants.TEXT_SECONDARY, false);
        context.text(font, "Backpacks", panelX + 4, bpY - SECTION_H + 4, StorageConstants.TEXT_SECONDARY, false);

        List<StoragePageId> known = StoragePageCache.getKnownPages();
        StoragePageId hovered = null;
        for (int i = 0; i < EC_COUNT + BP_COUNT; i++) {
            int slot = i < EC_COUNT ? EC_FIRST_SLOT + i : BP_FIRST_SLOT + (i - EC_COUNT);
            int sx = slotX(slot);
            int sy = slotY(slot);
            drawVanillaSlot(context, sx, sy);
            StoragePageId id = pageAt(slot);
            if (!known.contains(id)) continue;

            ItemStack icon = StoragePageCache.getPageIcon(id);
            if (!icon.isEmpty()) {
                ItemRenderUtils.renderItem(context, icon, sx, sy);
            } else {
                String label = id.shortLabel();
                context.text(font, label, sx + 8 - font.width(label) / 2, sy + 4, StorageConstants.TEXT_PRIMARY, false);
            }
            if (mouseX >= sx && mouseX < sx + 16 && mouseY >= sy && mouseY < sy + 16) {
                context.fill(sx + 1, sy + 1, sx + 15, sy + 15, 0x40FFFFFF);
                hovered = id;
            }
        }

        if (hovered != null) {
            List<Component> lines = new ArrayList<>();
            lines.add(Component.literal(hovered.label()));
            StoragePageCache.CachedPage cached = StoragePageCache.get(hovered);
            lines.add(Component.literal(cached == null ? "Not seen yet" : "Click to open")
                    .withStyle(s -> s.withColor(StorageConstants.TEXT_SECONDARY & 0xFFFFFF)));
            context.setComponentTooltipForNextFrame(font, lines, mouseX, mouseY);
        }
    }

    private void drawEditButton(GuiGraphicsExtractor context, int mouseX, int mouseY) {
        boolean editing = StorageOverlayScreen.skipNextOverlay;
        boolean over = isOverEdit(mouseX, mouseY);
        int bg = editing ? StorageConstants.TAB_ACTIVE_BG : (over ? StorageConstants.PAGE_HOVER : StorageConstants.INPUT_BG);
        context.fill(editX, editY, editX + EDIT_W, editY + EDIT_H, bg);
        StorageRenderUtils.drawBorder(context, editX, editY, EDIT_W, EDIT_H,
                editing ? StorageConstants.INPUT_BORDER_FOCUSED : StorageConstants.INPUT_BORDER);
        String label = editing ? "Done" : "Edit";
        context.text(font, label, editX + (EDIT_W - font.width(label)) / 2, editY + 2, StorageConstants.INPUT_TEXT, false);
    }

    /**
     * The selector cell of a hub slot: EC slots in one row, backpack slots in two rows of 9.
     */
    private int slotX(int slot) {
        int col = slot < BP_FIRST_SLOT ? slot - EC_FIRST_SLOT : (slot - BP_FIRST_SLOT) % 9;
        return panelX + 4 + col * 18 + 1;
    }

    private int slotY(int slot) {
        if (slot < BP_FIRST_SLOT) return ecY + 1;
        return bpY + ((slot - BP_FIRST_SLOT) / 9) * 18 + 1;
    }

    private boolean isOverEdit(double mouseX, double mouseY) {
        return mouseX >= editX && mouseX < editX + EDIT_W && mouseY >= editY && mouseY < editY + EDIT_H;
    }

    // ---- Input ----

    @Override
    protected boolean onCustomClick(double mouseX, double mouseY) {
        if (isOverEdit(mouseX, mouseY)) {
            // Edit mode lasts until the player has been out of storage for a while
            // (StorageOverlayScreen.tickEditMode); pressing again ends it now.
            StorageOverlayScreen.skipNextOverlay = !StorageOverlayScreen.skipNextOverlay;
            return true;
        }
        List<StoragePageId> known = StoragePageCache.getKnownPages();
        for (int slot = EC_FIRST_SLOT; slot < BP_FIRST_SLOT + BP_COUNT; slot++) {
            StoragePageId id = pageAt(slot);
            if (id == null || !known.contains(id)) continue;
            int sx = slotX(slot);
            int sy = slotY(slot);
            if (mouseX >= sx && mouseX < sx + 16 && mouseY >= sy && mouseY < sy + 16) {
                // The hub's own slot opens the page, as a click in the vanilla menu does.
                clickSlot(slot);
                return true;
            }
        }
        return false;
    }
}
