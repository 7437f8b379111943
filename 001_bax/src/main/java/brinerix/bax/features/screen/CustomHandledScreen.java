package brinerix.bax.features.screen;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ContainerListener;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.lwjgl.glfw.GLFW;

import brinerix.bax.mixin.client.SlotAccessor;
import brinerix.bax.utils.InventoryUtils;

/**
 * Base container screen for replacing vanilla chest GUIs with custom-rendered content.
 *
 * <p>{@link ContainerListener} only receives <b>changes</b>, not existing items, so
 * {@link #init()} also checks for container data that is already present.
 */
public abstract class CustomHandledScreen extends AbstractContainerScreen<ChestMenu> implements ContainerListener {

    /**
     * True until container data has been seen.
     * While true, {@link #renderCustomContent} is not called.
     */
    protected boolean waitingForServer = true;

    public CustomHandledScreen(ChestMenu menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title);
    }

    @Override
    protected void init() {
        super.init();
        hideSlots();

        // Prevent duplicate listeners if the screen is re-initialized
        menu.removeSlotListener(this);
        // Re-adding after the remove leaves exactly one registration, so each slot change reaches
        // onInventoryChanged once even if init runs again on resize.
        menu.addSlotListener(this);

        // Check if container data already exists
        boolean hasData = false;
        int containerSlots = getContainerSlotCount();
        // Only container slots are scanned, because player inventory slots are usually filled and
        // would make an empty chest look loaded.
        for (int i = 0; i < containerSlots; i++) {
            if (!menu.getSlot(i).getItem().isEmpty()) {
                hasData = true;
                break;
            }
        }

        if (hasData) {
            waitingForServer = false;
            // Notifies subclasses straight away because the listener only fires on later changes,
            // so items that were already there would otherwise never be parsed.
            onInventoryChanged();
        }
    }

    /** Move all slots off-screen. */
    protected void hideSlots() {
        for (Slot slot : menu.slots) {
            ((SlotAccessor) slot).bax$setX(-999);
            ((SlotAccessor) slot).bax$setY(-999);
        }
    }

    @Override
    public void slotChanged(AbstractContainerMenu container, int slotId, ItemStack stack) {
        // Ignore player inventory slots — only container data matters for parsing
        if (slotId >= getContainerSlotCount()) return;

        // Mark that we've got real data
        waitingForServer = false;
        onInventoryChanged();
    }

    @Override
    public void dataChanged(AbstractContainerMenu container, int property, int value) {
        // Server property data — override if needed
    }

    @Override
    protected void containerTick() {
        // Push pending slot changes to the listeners
        menu.broadcastChanges();
    }

    // ---- Abstract / overridable methods ----

    /** Called when container data has been received or changed. Parse items and rebuild layout here. */
    protected abstract void onInventoryChanged();

    /** Draw custom content. Only called when waitingForServer is false. */
    protected abstract void renderCustomContent(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta);

    // ---- Render pipeline ----

    @Override
    public void extractContents(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        // Vanilla contents are suppressed; subclasses draw in renderCustomContent
    }

    /** Escape hatch: call vanilla rendering directly from subclass. */
    protected void extractVanillaContents(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        super.extractContents(context, mouseX, mouseY, delta);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor context, int mouseX, int mouseY) {
        // Override to render text labels after slots
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        // Custom content is drawn after super, so it sits above whatever the vanilla pipeline
        // still draws, such as the background and tooltips.
        super.extractRenderState(context, mouseX, mouseY, delta);
        if (!waitingForServer) {
            renderCustomContent(context, mouseX, mouseY, delta);
        }
    }

    // ---- Helpers for dynamic layout ----

    /** Update screen bounds. Call from {@link #onInventoryChanged()} when panel size changes. */
    protected void updateBounds(int panelWidth, int panelHeight) {
        this.imageWidth = panelWidth;
        this.imageHeight = panelHeight;
        // Centres the panel in the window. For example, a width of 400 and a panel width of 176
        // give leftPos = 112, and slot positions depend on this.
        this.leftPos = (this.width - imageWidth) / 2;
        this.topPos = (this.height - imageHeight) / 2;
    }

    /** Click a container slot by raw slot index. */
    protected void clickSlot(int slotIndex) {
        InventoryUtils.clickSlotAt(slotIndex);
    }

    /** Returns the stack in a container slot, or {@link ItemStack#EMPTY} if out of range. */
    protected ItemStack getSlotStack(int slotIndex) {
        // Guards against negative or past-the-end indices, so callers can probe freely. Note that
        // the upper bound includes player slots, not only container slots.
        if (slotIndex < 0 || slotIndex >= menu.slots.size()) return ItemStack.EMPTY;
        return menu.getSlot(slotIndex).getItem();
    }

    /** Container row count (1-6). */
    protected int getContainerRows() {
        return menu.getRowCount();
    }

    /** Number of container slots (0..n-1). Player inventory starts after this. */
    protected int getContainerSlotCount() {
        // A chest row always holds 9 slots, so 6 rows give 54 container slots, numbered 0 to 53.
        return getContainerRows() * 9;
    }

    /**
     * Reposition player inventory slots (27 main + 9 hotbar) to their correct positions.
     * Standard layout: main inventory at y, hotbar at y+58 (with 4px gap).
     *
     * @param invScreenX screen X of the player inventory's top-left slot origin
     * @param invScreenY screen Y of the player inventory's top-left slot origin
     */
    protected void positionPlayerInventory(int invScreenX, int invScreenY) {
        int containerSlots = getContainerSlotCount();
        int totalSlots = menu.slots.size();

        // Player slots follow the container slots in the menu, and the first 27 of them are the
        // main inventory while the last 9 are the hotbar.
        for (int i = containerSlots; i < totalSlots; i++) {
            int playerIdx = i - containerSlots;
            int col, row;

            if (playerIdx < 27) {
                // Main inventory (slots 9-35)
                col = playerIdx % 9;
                row = playerIdx / 9;
            } else {
                // Hotbar (slots 0-8)
                col = playerIdx - 27;
                row = 3; // row below the main inventory
            }

            // Each slot is 18px apart, with a 1px inset inside its cell. For example, player index
            // 30 gives col 3 and row 3, so x = invScreenX + 55 and y = invScreenY + 55 + 4.
            int slotX = invScreenX + col * 18 + 1;
            int slotY = invScreenY + row * 18 + 1;

            // Hotbar gets a 4px gap above it
            if (playerIdx >= 27) {
                slotY += 4;
            }

            // bax$setX/Y expects leftPos-relative coordinates
            ((SlotAccessor) menu.slots.get(i)).bax$setX(slotX - leftPos);
            ((SlotAccessor) menu.slots.get(i)).bax$setY(slotY - topPos);
        }
    }

    /**
     * Draw the player inventory background: titled panel + 36 slots (with hotbar gap).
     *
     * @param invScreenX   player inventory left edge in screen coords
     * @param invScreenY   player inventory top edge in screen coords
     */
    protected void drawPlayerInventoryBackground(GuiGraphicsExtractor context, int invScreenX, int invScreenY) {
        int invW = 170;
        int invH = 96;
        // Panel starts 12px higher to leave room for the title
        int panelX = invScreenX - 4;
        // The 12px raises the panel to fit the "Inventory" title, and the extra 4px pads it around
        // the first slot row. The 170×96 size covers the 4 rows plus the hotbar gap.
        int panelY = invScreenY - 4 - 12;
        drawVanillaPanel(context, panelX, panelY, invW, invH);
        context.text(font, "Inventory", invScreenX, panelY + 4, 0xFFCCCCDD, false);

        // Player inventory slots (with hotbar gap)
        for (int i = 0; i < 36; i++) {
            int col, row;
            if (i < 27) {
                col = i % 9;
                row = i / 9;
            } else {
                col = i - 27;
                row = 3;
            }
            int sx = invScreenX + col * 18 + 1;
            int sy = invScreenY + row * 18 + 1;
            if (i >= 27) sy += 4; // gap before hotbar
            drawVanillaSlot(context, sx, sy);
        }
    }

    /**
     * Draw a single vanilla-style inventory slot (16x16 with 3D border) at (x, y).
     */
    protected static void drawVanillaSlot(GuiGraphicsExtractor context, int x, int y) {
        // Dark border (top-left)
        context.fill(x, y, x + 16, y + 1, 0xFF0C0C14);
        context.fill(x, y + 1, x + 1, y + 16, 0xFF0C0C14);
        // Light border (bottom-right)
        context.fill(x, y + 15, x + 16, y + 16, 0xFF35354A);
        context.fill(x + 15, y, x + 16, y + 15, 0xFF35354A);
        // Slot interior
        context.fill(x + 1, y + 1, x + 15, y + 15, 0xFF1E1E2A);
    }

    /**
     * Draw a vanilla-style container/inventory background panel.
     * Dark background with subtle 1px raised border. No outer shadow.
     */
    protected static void drawVanillaPanel(GuiGraphicsExtractor context, int x, int y, int w, int h) {
        // Background (dark fill)
        context.fill(x, y, x + w, y + h, 0xFF18181F);
        // Subtle 1px raised border (lighter top/left, darker bottom/right)
        context.fill(x, y, x + w, y + 1, 0xFF35354A); // top
        context.fill(x, y + 1, x + 1, y + h, 0xFF35354A); // left
        context.fill(x, y + h - 1, x + w, y + h, 0xFF2A2A35); // bottom
        context.fill(x + w - 1, y, x + w, y + h - 1, 0xFF2A2A35); // right
    }

    // ---- Input handling ----

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        double mouseX = click.x();
        double mouseY = click.y();
        int button = click.button();

        // Only the left button (0) goes to onCustomClick. Other buttons, and any left click it
        // does not consume, fall through to vanilla slot handling.
        if (button == 0 && onCustomClick(mouseX, mouseY)) return true;
        return super.mouseClicked(click, doubled);
    }

    /**
     * Override for custom click handling. Return true to consume the click.
     * If false, the click delegates to super (vanilla slot interaction).
     */
    protected boolean onCustomClick(double mouseX, double mouseY) {
        return false;
    }

    @Override
    public boolean keyPressed(KeyEvent keyInput) {
        int keyCode = keyInput.key();
        // Escape closes the screen directly instead of going through the superclass handling.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            onClose();
            return true;
        }
        return super.keyPressed(keyInput);
    }

    @Override
    public void removed() {
        super.removed();
        // Detaches the listener so a closed screen stops receiving slot updates from the menu.
        menu.removeSlotListener(this);
    }
}
