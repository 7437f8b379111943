/*
 * Full-screen editor that lets the user move six vanilla HUD elements by dragging or with arrow
 * keys, storing each move as an x/y offset from that element's default position in
 * BaxClient.config.vanillaHudLayout. Each Slot pairs a fixed size and a default-position function
 * of the current screen size with a supplier of its config offset, so positions are recomputed
 * every frame and follow window resizes. A left click picks the topmost slot under the cursor and
 * starts a drag whose live position is held only in this screen until release, when it is turned
 * back into an offset and the config is saved. A bottom-right legend shows the selection, its
 * current offset and the controls.
 */
package brinerix.bax.hud;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

import brinerix.bax.BaxClient;
import brinerix.bax.config.BaxConfig;
import brinerix.bax.utils.McClient;
import brinerix.bax.utils.render.RenderUtils;

public class VanillaHudEditorScreen extends Screen {

    /**
     * Set on construction and cleared when the editor is removed, so other code can tell the editor is showing.
     */
    public static boolean isOpen = false;

    /**
     * Screen shown again when this editor closes.
     */
    private final Screen parent;
    /**
     * Slot that is highlighted and that the R and arrow keys act on; null when nothing is
     * selected, and it stays set after a drag ends.
     */
    private Slot selected = null;
    private boolean dragging = false;
    /**
     * Live top-left of the selected slot during a drag; it reaches the config only on mouse
     * release.
     */
    private int dragAbsoluteX = 0;
    private int dragAbsoluteY = 0;
    /**
     * Distance from the slot's top-left corner to the grab point, kept so the element does not
     * jump to put its corner under the cursor.
     */
    private int dragOffsetX = 0;
    private int dragOffsetY = 0;

    /**
     * ARGB colours; the three outline shades share one blue and differ only in alpha, from opaque
     * FF down to 60.
     */
    private static final int OUTLINE         = 0xFF007ACC;
    private static final int OUTLINE_HOVER   = 0x80007ACC;
    private static final int OUTLINE_DIM     = 0x60007ACC;
    private static final int FILL_NORMAL     = 0x30007ACC;
    private static final int FILL_SELECTED   = 0x60007ACC;

    private static final int PANEL_BG        = 0xFF2D2D30;
    private static final int PANEL_BORDER    = 0xFF3E3E42;
    private static final int PANEL_TEXT      = 0xFFD4D4D4;
    private static final int PANEL_MUTED     = 0xFF858585;

    private static final int PANEL_MARGIN    = 8;
    private static final int PANEL_PAD       = 8;
    private static final int PANEL_LINE_H    = 12;

    // Extra clickable margin around each element's outline
    private static final int HIT_PADDING = 4;

    // How far an element may be dragged past the screen edge
    private static final int OVERFLOW = 20;

    /**
     * Slots in draw order; slotAt walks it backwards, so where hit boxes overlap the later slot
     * wins.
     */
    private final List<Slot> slots = new ArrayList<>();

    @FunctionalInterface
    private interface DefaultPos {
        /**
         * Returns {x, y}, the element's default top-left for the given screen width and height.
         */
        int[] get(int screenW, int screenH);
    }

    /**
     * A non-static inner class, so screenX and screenY read the screen's current width and height.
     */
    private class Slot {
        final String name;
        final int w, h;
        final DefaultPos defaultPos;
        final Supplier<BaxConfig.VanillaOffset> offset;

        Slot(String name, int w, int h,
             DefaultPos defaultPos,
             Supplier<BaxConfig.VanillaOffset> offset) {
            this.name = name;
            this.w = w;
            this.h = h;
            this.defaultPos = defaultPos;
            this.offset = offset;
        }

        /**
         * Default plus stored offset; for the Hotbar on an 854x480 screen with offset (10, -5),
         * the default is (427-91, 480-22) = (336, 458), giving (346, 453).
         */
        int screenX() { return defaultPos.get(width, height)[0] + offset.get().x; }
        int screenY() { return defaultPos.get(width, height)[1] + offset.get().y; }

        /**
         * Inverse of screenX/screenY: stores an absolute position as its difference from the
         * default by mutating the config's offset object in place.
         */
        void applyOffset(int absX, int absY) {
            int[] def = defaultPos.get(width, height);
            offset.get().x = absX - def[0];
            offset.get().y = absY - def[1];
        }

        /**
         * A zero offset puts the element back at its default position.
         */
        void reset() {
            offset.get().x = 0;
            offset.get().y = 0;
        }
    }

    public VanillaHudEditorScreen(Screen parent) {
        super(Component.literal("Vanilla HUD Editor"));
        this.parent = parent;
        isOpen = true;
    }

    @Override
    protected void init() {
        // init runs again when the screen is resized, so clearing first keeps the list from
        // filling with duplicates.
        slots.clear();
        // Defaults are centred horizontally (half the screen width minus half the element width)
        // and measured up from the bottom edge, except the boss bar, which sits 3 px below the
        // top.
        slots.add(new Slot("Hotbar",
                182, 22,
                (w, h) -> new int[]{ w/2 - 91, h - 22 },
                () -> BaxClient.config.vanillaHudLayout.hotbar));
        slots.add(new Slot("Health / Status",
                182, 19,
                (w, h) -> new int[]{ w/2 - 91, h - 49 },
                () -> BaxClient.config.vanillaHudLayout.health));
        slots.add(new Slot("XP Bar",
                182, 9,
                (w, h) -> new int[]{ w/2 - 91, h - 31 },
                () -> BaxClient.config.vanillaHudLayout.xpBar));
        slots.add(new Slot("Item Name",
                130, 9,
                (w, h) -> new int[]{ w/2 - 65, h - 59 },
                () -> BaxClient.config.vanillaHudLayout.itemName));
        slots.add(new Slot("Action Bar",
                160, 9,
                (w, h) -> new int[]{ w/2 - 80, h - 72 },
                () -> BaxClient.config.vanillaHudLayout.actionBar));
        slots.add(new Slot("Boss Bar",
                182, 19,
                (w, h) -> new int[]{ w/2 - 91, 3 },
                () -> BaxClient.config.vanillaHudLayout.bossBar));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        // Translucent black over the whole screen; extractBackground is empty, so this is the only
        // backdrop.
        context.fill(0, 0, width, height, 0x80000000);

        for (Slot slot : slots) {
            // While dragging, the selected slot is drawn at the live drag position instead of its
            // stored offset.
            int x = (dragging && slot == selected) ? dragAbsoluteX : slot.screenX();
            int y = (dragging && slot == selected) ? dragAbsoluteY : slot.screenY();

            boolean isSelected = slot == selected;
            // Hover is ignored during a drag; the hover box grows by HIT_PADDING on each side, the
            // same box slotAt uses.
            boolean isHovered = !dragging
                    && mouseX >= x - HIT_PADDING && mouseX <= x + slot.w + HIT_PADDING
                    && mouseY >= y - HIT_PADDING && mouseY <= y + slot.h + HIT_PADDING;

            context.fill(x, y, x + slot.w, y + slot.h,
                    isSelected ? FILL_SELECTED : FILL_NORMAL);

            if (isSelected) {
                RenderUtils.drawBorder(context, x, y, slot.w, slot.h, OUTLINE);
                String label = slot.name;
                int lw = font.width(label);
                // Label centred over the box, with its baseline 2 px above the top edge.
                context.text(font, label,
                        x + (slot.w - lw) / 2,
                        y - 2 - font.lineHeight,
                        OUTLINE, true);
            } else if (isHovered) {
                RenderUtils.drawBorder(context, x, y, slot.w, slot.h, OUTLINE_HOVER);
            } else {
                RenderUtils.drawBorder(context, x, y, slot.w, slot.h, OUTLINE_DIM);
            }
        }

        drawLegend(context);

        // super is called last so any widgets are drawn over the overlay.
        super.extractRenderState(context, mouseX, mouseY, delta);
    }

    private void drawLegend(GuiGraphicsExtractor context) {
        // Lines are rebuilt every frame; an empty string becomes a blank spacer row.
        List<String> lines = new ArrayList<>();
        lines.add("Vanilla HUD Editor");
        lines.add("");
        if (selected != null) {
            BaxConfig.VanillaOffset o = selected.offset.get();
            lines.add("Selected: " + selected.name);
            lines.add("Offset: X:" + o.x + "  Y:" + o.y);
            lines.add("");
            lines.add("Drag to move");
            lines.add("Arrows to nudge");
            lines.add("R - Reset");
            lines.add("Esc - Close");
        } else {
            lines.add(slots.size() + " elements");
            lines.add("Click to select");
            lines.add("Esc - Close");
        }

        int maxW = 0;
        for (String l : lines) {
            int w = font.width(l);
            if (w > maxW) maxW = w;
        }
        int panelW = maxW + PANEL_PAD * 2;
        // Each row takes PANEL_LINE_H, but the last needs only the font height, so the spare
        // leading is taken off; with 9 lines and a lineHeight of 9 this is 9*12 + 16 - 3 = 121.
        int panelH = lines.size() * PANEL_LINE_H + PANEL_PAD * 2 - (PANEL_LINE_H - font.lineHeight);

        // Anchored to the bottom-right corner, PANEL_MARGIN from both edges.
        int panelX = width - panelW - PANEL_MARGIN;
        int panelY = height - panelH - PANEL_MARGIN;
        context.fill(panelX, panelY, panelX + panelW, panelY + panelH, PANEL_BG);
        RenderUtils.drawBorder(context, panelX, panelY, panelW, panelH, PANEL_BORDER);

        int tx = panelX + PANEL_PAD;
        int ty = panelY + PANEL_PAD;
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            if (line.isEmpty()) {
                ty += PANEL_LINE_H;
                continue;
            }
            int color = PANEL_TEXT;
            // The first line is the title in the outline colour, followed by a one-pixel
            // separator.
            if (i == 0) {
                context.text(font, line, tx, ty, OUTLINE, false);
                ty += PANEL_LINE_H;
                // The separator sits in the middle of the leading between the title and the next
                // row, one pixel higher.
                int sepY = ty - (PANEL_LINE_H - font.lineHeight) / 2 - 1;
                context.fill(panelX + PANEL_PAD, sepY, panelX + panelW - PANEL_PAD, sepY + 1,
                        PANEL_BORDER);
            } else {
                // Hint lines are recognised by their prefix and drawn in the muted colour.
                if (line.startsWith("Drag ") || line.startsWith("Click ")
                        || line.startsWith("Arrows ") || line.startsWith("R - ")
                        || line.startsWith("Esc - ")) {
                    color = PANEL_MUTED;
                }
                context.text(font, line, tx, ty, color, false);
                ty += PANEL_LINE_H;
            }
        }
    }

    private Slot slotAt(double mx, double my) {
        // Searched from last to first so the slot drawn on top is hit first; uses stored
        // positions, not the live drag position.
        for (int i = slots.size() - 1; i >= 0; i--) {
            Slot s = slots.get(i);
            int x = s.screenX(), y = s.screenY();
            if (mx >= x - HIT_PADDING && mx <= x + s.w + HIT_PADDING
                    && my >= y - HIT_PADDING && my <= y + s.h + HIT_PADDING) {
                return s;
            }
        }
        return null;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        // A click on a slot selects it and starts a drag; a click on empty space clears the
        // selection and goes on to super, as do all other buttons.
        if (click.button() == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            Slot hit = slotAt(click.x(), click.y());
            if (hit != null) {
                selected = hit;
                dragging = true;
                dragAbsoluteX = hit.screenX();
                dragAbsoluteY = hit.screenY();
                // The click position is cast to int before the grab offset is taken, matching the
                // casts in mouseDragged.
                dragOffsetX = (int) click.x() - dragAbsoluteX;
                dragOffsetY = (int) click.y() - dragAbsoluteY;
                return true;
            }
            selected = null;
        }
        return super.mouseClicked(click, doubled);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent click, double deltaX, double deltaY) {
        if (dragging && selected != null) {
            // Clamps the top-left to [-OVERFLOW, screen size - element size + OVERFLOW]; for a 182
            // px element on an 854 px screen, x stays within [-20, 692].
            dragAbsoluteX = Math.max(-OVERFLOW, Math.min((int) click.x() - dragOffsetX, width  - selected.w + OVERFLOW));
            dragAbsoluteY = Math.max(-OVERFLOW, Math.min((int) click.y() - dragOffsetY, height - selected.h + OVERFLOW));
            return true;
        }
        return super.mouseDragged(click, deltaX, deltaY);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent click) {
        // Commits the drag as an offset and saves; the slot stays selected for keyboard nudges.
        if (click.button() == GLFW.GLFW_MOUSE_BUTTON_LEFT && dragging && selected != null) {
            dragging = false;
            selected.applyOffset(dragAbsoluteX, dragAbsoluteY);
            BaxClient.config.save();
            return true;
        }
        return super.mouseReleased(click);
    }

    @Override
    public boolean keyPressed(KeyEvent keyInput) {
        int key = keyInput.key();
        if (selected != null) {
            // R and the arrows act only while a slot is selected; R zeroes its offset and saves.
            if (key == GLFW.GLFW_KEY_R) {
                selected.reset();
                BaxClient.config.save();
                return true;
            }
            // Shift is read straight from GLFW and only the left Shift key counts; it makes each
            // nudge 5 px instead of 1.
            long window = Minecraft.getInstance().getWindow().handle();
            boolean shift = org.lwjgl.glfw.GLFW.glfwGetKey(window, org.lwjgl.glfw.GLFW.GLFW_KEY_LEFT_SHIFT)
                == org.lwjgl.glfw.GLFW.GLFW_PRESS;
            int nudge = shift ? 5 : 1;
            int dx = 0, dy = 0;
            if      (key == GLFW.GLFW_KEY_LEFT)  dx = -nudge;
            else if (key == GLFW.GLFW_KEY_RIGHT) dx =  nudge;
            else if (key == GLFW.GLFW_KEY_UP)    dy = -nudge;
            else if (key == GLFW.GLFW_KEY_DOWN)  dy =  nudge;
            // Arrow nudges change the stored offset directly, without the drag clamp, and save on
            // every press.
            if (dx != 0 || dy != 0) {
                BaxConfig.VanillaOffset o = selected.offset.get();
                o.x += dx;
                o.y += dy;
                BaxClient.config.save();
                return true;
            }
        }
        // Other keys, Escape included, go to the default Screen handling.
        return super.keyPressed(keyInput);
    }

    @Override
    public void onClose() {
        // Saves on close as well, then shows the parent screen.
        isOpen = false;
        BaxClient.config.save();
        McClient.showScreen(parent);
    }

    @Override
    public void removed() {
        // Also clears the flag when the screen is removed without onClose.
        isOpen = false;
    }

    /**
     * Left empty so the default screen background is not drawn.
     */
    @Override
    public void extractBackground(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
    }
}
