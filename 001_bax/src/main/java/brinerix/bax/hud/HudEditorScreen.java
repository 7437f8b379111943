/*
 * Lets the player move and resize every registered HUD element on a dimmed screen. Each frame
 * copies the registry into visibleElements and draws each element at its configured spot, or at
 * the live drag position for the element being dragged, then outlines the selected or hovered
 * element and draws a help panel. A left click selects an element and starts a drag, mouse motion
 * updates the drag position, and release turns that absolute position into the nearest corner
 * anchor plus offsets before saving config. Scroll, arrow keys and R change the selection's scale
 * or position and save at once, while the static isOpen flag tells normal HUD drawing to stand
 * down.
 */
package brinerix.bax.hud;

import java.util.ArrayList;
import java.util.List;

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

public class HudEditorScreen extends Screen {
    // Static flag so other code can check if the HUD editor is open
    public static boolean isOpen = false;

    // Constants - colors
    private static final int OUTLINE_COLOR = 0xFF007ACC;
    private static final int OUTLINE_HOVER_COLOR = 0x80007ACC;
    private static final int OUTLINE_DISABLED = 0xFFFF4E4E;
    private static final int OUTLINE_DISABLED_HOVER = 0x80FF4E4E;
    private static final int DIM_OVERLAY = 0x50000000;
    /**
     * Extra pixels around each scaled box that still count as a hit. The hover outline and
     * elementAt use the same test, so the element that lights up is the one a click picks.
     */
    private static final int HIT_PADDING = 4;
    private static final float SCALE_STEP = 0.1f;
    private static final float SCALE_MIN = 0.5f;
    private static final float SCALE_MAX = 3.0f;
    /**
     * Distance in pixels an element may be pushed past a screen edge by dragging or nudging;
     * applyAutoAnchor also floors stored offsets at minus this value.
     */
    private static final int OVERFLOW = 20;

    // Info panel
    private static final int PANEL_BG = 0xFF2D2D30;
    private static final int PANEL_BORDER = 0xFF3E3E42;
    private static final int PANEL_TEXT = 0xFFD4D4D4;
    private static final int PANEL_MUTED = 0xFF858585;
    private static final int PANEL_MARGIN = 8;
    private static final int PANEL_PAD = 8;
    /**
     * Vertical step between legend lines. It is taller than the font's line height, which leaves a
     * gap between lines.
     */
    private static final int PANEL_LINE_H = 12;

    private final Screen parent;

    // Selection & interaction state
    private HudElement selected = null;
    private boolean dragging = false;
    /**
     * Screen-space top-left of the selected element during a drag. The element's stored anchor and
     * offsets stay untouched until mouseReleased converts these values.
     */
    private int dragAbsoluteX = 0;
    private int dragAbsoluteY = 0;
    /**
     * Distance from the element's top-left to the grab point, so the element keeps its place under
     * the cursor instead of snapping its corner to it.
     */
    private int dragOffsetX = 0;
    private int dragOffsetY = 0;

    // Cached visible elements list (avoids allocation per frame)
    private final List<HudElement> visibleElements = new ArrayList<>();

    public HudEditorScreen(Screen parent) {
        super(Component.literal("HUD Editor"));
        this.parent = parent;
        isOpen = true;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        // Dim the background
        context.fill(0, 0, this.width, this.height, 0x80000000);

        // Build visible elements list
        visibleElements.clear();
        // Refilled every frame so newly registered elements appear. elementAt searches this list,
        // so hit testing matches the last drawn frame.
        for (HudElement e : HudElementRegistry.getElements()) {
            visibleElements.add(e);
        }

        // Render all visible elements
        for (HudElement element : visibleElements) {
            int scaledW = element.getScaledPreviewWidth();
            int scaledH = element.getScaledPreviewHeight();

            int x, y;
            // During a drag the config still holds the old anchor and offsets, so the live
            // position has to come from the drag fields.
            if (dragging && element == selected) {
                x = dragAbsoluteX;
                y = dragAbsoluteY;
            } else {
                x = element.calcScreenX(this.width, scaledW);
                y = element.calcScreenY(this.height, scaledH);
            }

            boolean enabled = element.isEnabled();
            element.renderAt(context, x, y);

            // Dim non-selected elements while one is selected
            if (selected != null && element != selected) {
                context.fill(x, y, x + scaledW, y + scaledH, DIM_OVERLAY);
            }

            boolean isSelected = element == selected;
            // Hover is ignored while dragging, so elements the dragged one passes over do not
            // flash hover outlines.
            boolean isHovered = !dragging &&
                    mouseX >= x - HIT_PADDING && mouseX <= x + scaledW + HIT_PADDING &&
                    mouseY >= y - HIT_PADDING && mouseY <= y + scaledH + HIT_PADDING;

            if (isSelected) {
                int borderColor = enabled ? OUTLINE_COLOR : OUTLINE_DISABLED;
                RenderUtils.drawBorder(context, x, y, scaledW, scaledH, borderColor);
                // Label above
                String name = element.getName() + (enabled ? "" : " (off)");
                int nameWidth = font.width(name);
                // Centres the name over the box and lifts it two pixels above the top edge; a name
                // wider than the box overhangs equally on both sides.
                context.text(font, name, x + (scaledW - nameWidth) / 2, y - 2 - font.lineHeight, borderColor, true);
            } else if (isHovered) {
                int hoverColor = enabled ? OUTLINE_HOVER_COLOR : OUTLINE_DISABLED_HOVER;
                RenderUtils.drawBorder(context, x, y, scaledW, scaledH, hoverColor);
            }
        }

        // Anchor indicator for selected element
        if (selected != null) {
            drawAnchorIndicator(context, selected);
        }

        // Info panel (bottom-right)
        drawLegend(context);

        super.extractRenderState(context, mouseX, mouseY, delta);
    }

    private void drawLegend(GuiGraphicsExtractor context) {
        List<String> lines = new ArrayList<>();

        // Title
        lines.add("HUD Editor");
        lines.add("");

        if (selected != null) {
            lines.add("Selected: " + selected.getName());
            lines.add("Position: X:" + selected.getX() + "  Y:" + selected.getY());
            lines.add("Anchor: " + selected.getVerticalAnchor().name() + "-" + selected.getHorizontalAnchor().name());
            lines.add("Scale: " + String.format("%.0f%%", selected.getScale() * 100f));
            lines.add("");
            lines.add("Drag to move");
            lines.add("Arrows to nudge");
            if (selected.isResizable()) lines.add("Scroll to resize");
            lines.add("R - Reset");
            lines.add("Esc - Close");
        } else {
            lines.add(visibleElements.size() + " elements");
            lines.add("Click to select");
            lines.add("Esc - Close");
        }

        // Calculate panel dimensions
        int maxTextW = 0;
        for (String line : lines) {
            int w = font.width(line);
            if (w > maxTextW) maxTextW = w;
        }

        int panelW = maxTextW + PANEL_PAD * 2;
        // Drops the unused spacing below the last line. With 3 lines and a 9-pixel font: 3*12 + 16
        // - (12 - 9) = 49.
        int panelH = lines.size() * PANEL_LINE_H + PANEL_PAD * 2 - (PANEL_LINE_H - font.lineHeight);
        // Pins the panel to the bottom-right corner, PANEL_MARGIN away from both edges.
        int panelX = this.width - panelW - PANEL_MARGIN;
        int panelY = this.height - panelH - PANEL_MARGIN;

        // Draw panel background and border
        context.fill(panelX, panelY, panelX + panelW, panelY + panelH, PANEL_BG);
        RenderUtils.drawBorder(context, panelX, panelY, panelW, panelH, PANEL_BORDER);

        // Draw text lines
        int textX = panelX + PANEL_PAD;
        int textY = panelY + PANEL_PAD;
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            // Blank entries only advance the pen; they act as spacers after the title and before
            // the key hints.
            if (line.isEmpty()) {
                textY += PANEL_LINE_H;
                continue;
            }
            // Hint lines are picked by their leading text, so a new hint needs a matching prefix
            // here to be drawn muted.
            int color;
            if (i == 0) {
                // Title in accent color + separator
                color = OUTLINE_COLOR;
                context.text(font, line, textX, textY, color, false);
                textY += PANEL_LINE_H;
                // Places a one-pixel rule in the gap under the title. With a 9-pixel font the gap
                // is 3, so the rule sits at the next line's top minus 1 minus 1.
                int sepY = textY - (PANEL_LINE_H - font.lineHeight) / 2 - 1;
                context.fill(panelX + PANEL_PAD, sepY, panelX + panelW - PANEL_PAD, sepY + 1, PANEL_BORDER);
            } else {
                // Body text — muted for hints, normal for info
                color = line.startsWith("Drag ") || line.startsWith("Click ")
                        || line.startsWith("Scroll ") || line.startsWith("Arrows ")
                        || line.startsWith("R - ") || line.startsWith("Esc - ")
                        ? PANEL_MUTED : PANEL_TEXT;
                context.text(font, line, textX, textY, color, false);
                textY += PANEL_LINE_H;
            }
        }
    }

    private void drawAnchorIndicator(GuiGraphicsExtractor context, HudElement element) {
        int dotSize = 6;
        // Marks the screen corner the selected element measures its offsets from; only a quarter
        // of the dot is on screen because its centre sits on the corner.
        int anchorX = switch (element.getHorizontalAnchor()) {
            case LEFT -> 0;
            case RIGHT -> this.width;
        };
        int anchorY = switch (element.getVerticalAnchor()) {
            case TOP -> 0;
            case BOTTOM -> this.height;
        };
        context.fill(anchorX - dotSize / 2, anchorY - dotSize / 2,
                anchorX + dotSize / 2, anchorY + dotSize / 2, 0xFF5DADE2);
    }

    /**
     * Tests stored config positions, not drag positions, which is correct because it is only
     * called on click. Returns null when no padded box contains the point.
     */
    private HudElement elementAt(double mouseX, double mouseY) {
        // Iterate in reverse so later-registered elements are tested first (appear on top)
        for (int i = visibleElements.size() - 1; i >= 0; i--) {
            HudElement element = visibleElements.get(i);
            int pw = element.getScaledPreviewWidth();
            int ph = element.getScaledPreviewHeight();
            int x = element.calcScreenX(width, pw);
            int y = element.calcScreenY(height, ph);
            if (mouseX >= x - HIT_PADDING && mouseX <= x + pw + HIT_PADDING &&
                    mouseY >= y - HIT_PADDING && mouseY <= y + ph + HIT_PADDING) {
                return element;
            }
        }
        return null;
    }

    /**
     * Picks the corner nearest the element's centre and stores offsets from it. Example: width
     * 400, absX 300, pw 80 gives centre 340 > 200, so RIGHT with offset 400 - 300 - 80 = 20;
     * calcScreenX then gives back 400 - 80 - 20 = 300.
     */
    private void applyAutoAnchor(HudElement element, int absX, int absY) {
        int pw = element.getScaledPreviewWidth();
        int ph = element.getScaledPreviewHeight();

        int centerX = absX + pw / 2;
        int centerY = absY + ph / 2;

        BaxConfig.HorizontalAnchor hAnchor;
        int offsetX;
        // A centre exactly on the midline goes to LEFT, and likewise to TOP below.
        if (centerX <= width / 2) {
            hAnchor = BaxConfig.HorizontalAnchor.LEFT;
            offsetX = absX;
        } else {
            hAnchor = BaxConfig.HorizontalAnchor.RIGHT;
            offsetX = width - absX - pw;
        }

        BaxConfig.VerticalAnchor vAnchor;
        int offsetY;
        if (centerY <= height / 2) {
            vAnchor = BaxConfig.VerticalAnchor.TOP;
            offsetY = absY;
        } else {
            vAnchor = BaxConfig.VerticalAnchor.BOTTOM;
            offsetY = height - absY - ph;
        }

        // Clamp to allow overflow but prevent extreme values
        offsetX = Math.max(-OVERFLOW, offsetX);
        offsetY = Math.max(-OVERFLOW, offsetY);

        element.setHorizontalAnchor(hAnchor);
        element.setVerticalAnchor(vAnchor);
        element.setX(offsetX);
        element.setY(offsetY);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        double mouseX = click.x();
        double mouseY = click.y();
        int button = click.button();
        if (button == 0) { // Left click
            HudElement clicked = elementAt(mouseX, mouseY);
            if (clicked != null) {
                selected = clicked;
                // The drag starts at the element's current spot. A click with no motion still goes
                // through applyAutoAnchor on release, which can switch the anchor to the nearer
                // corner while the element stays where it is.
                dragging = true;
                int pw = clicked.getScaledPreviewWidth();
                int ph = clicked.getScaledPreviewHeight();
                int elemX = clicked.calcScreenX(width, pw);
                int elemY = clicked.calcScreenY(height, ph);
                dragOffsetX = (int) mouseX - elemX;
                dragOffsetY = (int) mouseY - elemY;
                dragAbsoluteX = elemX;
                dragAbsoluteY = elemY;
                return true;
            }
            // A left click on empty space clears the selection and still passes on to Screen.
            selected = null;
        }
        return super.mouseClicked(click, doubled);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent click, double deltaX, double deltaY) {
        double mouseX = click.x();
        double mouseY = click.y();
        if (dragging && selected != null) {
            int sw = selected.getScaledPreviewWidth();
            int sh = selected.getScaledPreviewHeight();
            // Keeps the box within OVERFLOW of each edge. Example: width 400, sw 80 allows x from
            // -20 to 400 - 80 + 20 = 340.
            dragAbsoluteX = Math.max(-OVERFLOW, Math.min((int) mouseX - dragOffsetX, width - sw + OVERFLOW));
            dragAbsoluteY = Math.max(-OVERFLOW, Math.min((int) mouseY - dragOffsetY, height - sh + OVERFLOW));
            return true;
        }
        return super.mouseDragged(click, deltaX, deltaY);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent click) {
        int button = click.button();
        // Only the left button ends a drag; releases of other buttons are passed on and leave
        // dragging set.
        if (button == 0 && dragging && selected != null) {
            dragging = false;
            applyAutoAnchor(selected, dragAbsoluteX, dragAbsoluteY);
            BaxClient.config.save();
            return true;
        }
        return super.mouseReleased(click);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (selected != null && selected.isResizable()) {
            float current = selected.getScale();
            // One notch up from 1.0 gives 1.1; down from 0.5 gives 0.4, which the clamp lifts back
            // to 0.5.
            float newScale = current + (float) verticalAmount * SCALE_STEP;
            // Round to nearest 0.1
            newScale = Math.round(newScale * 10f) / 10f;
            newScale = Math.max(SCALE_MIN, Math.min(SCALE_MAX, newScale));
            selected.setScale(newScale);
            BaxClient.config.save();
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public boolean keyPressed(KeyEvent keyInput) {
        int keyCode = keyInput.key();
        if (selected != null) {
            // R to reset
            if (keyCode == GLFW.GLFW_KEY_R) {
                // R returns the element to the top-left anchor with resetPosition's offsets. Scale
                // is reset only for resizable elements, matching the scroll rule.
                selected.setHorizontalAnchor(BaxConfig.HorizontalAnchor.LEFT);
                selected.setVerticalAnchor(BaxConfig.VerticalAnchor.TOP);
                selected.resetPosition();
                if (selected.isResizable()) {
                    selected.setScale(1.0f);
                }
                BaxClient.config.save();
                return true;
            }

            // Arrow keys for pixel-perfect positioning
            boolean shift = GLFW.glfwGetKey(Minecraft.getInstance().getWindow().handle(), GLFW.GLFW_KEY_LEFT_SHIFT) == GLFW.GLFW_PRESS;
            int nudge = shift ? 5 : 1;
            int dx = 0, dy = 0;
            if (keyCode == GLFW.GLFW_KEY_LEFT) dx = -nudge;
            else if (keyCode == GLFW.GLFW_KEY_RIGHT) dx = nudge;
            else if (keyCode == GLFW.GLFW_KEY_UP) dy = -nudge;
            else if (keyCode == GLFW.GLFW_KEY_DOWN) dy = nudge;

            if (dx != 0 || dy != 0) {
                int sw = selected.getScaledPreviewWidth();
                int sh = selected.getScaledPreviewHeight();
                // Works from the stored position: it converts to absolute, moves, clamps and
                // re-anchors. A nudge that carries the centre across the screen midline flips the
                // anchor while the element moves by only the nudge.
                int absX = selected.calcScreenX(width, sw) + dx;
                int absY = selected.calcScreenY(height, sh) + dy;
                absX = Math.max(-OVERFLOW, Math.min(absX, width - sw + OVERFLOW));
                absY = Math.max(-OVERFLOW, Math.min(absY, height - sh + OVERFLOW));
                applyAutoAnchor(selected, absX, absY);
                BaxClient.config.save();
                return true;
            }
        }
        return super.keyPressed(keyInput);
    }

    @Override
    public void onClose() {
        // Lowers the flag and saves before handing the screen back to the parent.
        isOpen = false;
        BaxClient.config.save();
        McClient.showScreen(parent);
    }

    @Override
    public void removed() {
        // Also cleared when another screen replaces the editor without onClose.
        isOpen = false;
    }

    public void extractBackground(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        // No background
    }
}
