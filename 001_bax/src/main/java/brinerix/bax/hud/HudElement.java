/*
 * Defines the shared layout and drawing for one HUD element. Subclasses report their content size
 * and draw the content, and the base adds padding, an optional background, scaling and
 * corner-anchored placement. Offsets and scale live in a BaxConfig.Position and the corner in a
 * BaxConfig.Anchor; the setters change those objects directly, and the editor calls them before
 * saving config. Each constructor registers the new instance with HudElementRegistry, which the
 * editor and HudRenderer iterate. calcScreenX and calcScreenY turn anchor plus offsets into a
 * screen position, and renderAt draws the preview there, scaled about its top-left corner.
 */
package brinerix.bax.hud;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;

import brinerix.bax.BaxClient;
import brinerix.bax.config.BaxConfig;

/**
 * Base class for HUD elements in BAX.
 * Provides common functionality for positioning, rendering, and rich previews.
 */
public abstract class HudElement {
    protected static final Minecraft client = Minecraft.getInstance();

    // Common status colors
    private static final int BG_COLOR = 0x80000000;  // 50% transparent black
    protected static final int STATUS_RED = 0xFFFF4E4E;
    protected static final int STATUS_ORANGE = 0xFFFF9000;
    protected static final int STATUS_GREEN = 0xFF32CD32;

    // Text rendering offset constant
    private static final int TEXT_Y_OFFSET = 1;

    // Default padding
    private static final int DEFAULT_PAD_X = 5;
    private static final int DEFAULT_PAD_Y = 4;

    private final String id;
    private final String name;
    private final BaxConfig.Position position;
    private final BaxConfig.Anchor anchor;
    protected final int padX;
    protected final int padY;

    protected HudElement(String id, String name, BaxConfig.Position position, BaxConfig.Anchor anchor, int padX, int padY) {
        this.id = id;
        this.name = name;
        this.position = position;
        this.anchor = anchor;
        this.padX = padX;
        this.padY = padY;
        // Runs before any subclass constructor body, and each construction adds one more entry, so
        // building the same element twice puts it in the registry twice.
        HudElementRegistry.register(this);
    }

    /**
     * Create element with the given position and default padding (5, 4)
     */
    protected HudElement(String id, String name, BaxConfig.Position position, BaxConfig.Anchor anchor) {
        this(id, name, position, anchor, DEFAULT_PAD_X, DEFAULT_PAD_Y);
    }

    protected HudElement(String id, String name, int padX, int padY) {
        // Offsets, scale and anchor are taken from the config state stored under this id.
        this(id, name, BaxClient.config.getHudState(id).position, BaxClient.config.getHudState(id).anchor, padX, padY);
    }

    /**
     * Create element with default padding (5, 4)
     */
    protected HudElement(String id, String name) {
        this(id, name, BaxClient.config.getHudState(id).position, BaxClient.config.getHudState(id).anchor);
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public abstract boolean isEnabled();
    public int getX() { return position.x; }
    public int getY() { return position.y; }
    public void setX(int x) { position.x = x; }
    public void setY(int y) { position.y = y; }
    public BaxConfig.HorizontalAnchor getHorizontalAnchor() { return anchor.horizontal; }
    public BaxConfig.VerticalAnchor getVerticalAnchor() { return anchor.vertical; }
    public void setHorizontalAnchor(BaxConfig.HorizontalAnchor h) { anchor.horizontal = h; }
    public void setVerticalAnchor(BaxConfig.VerticalAnchor v) { anchor.vertical = v; }

    public boolean isResizable() { return true; }

    public float getScale() { return position.scale; }
    public void setScale(float scale) { position.scale = scale; }

    /** If true, the HUD renderer calls renderHud() automatically. Override to true for auto-rendered elements. */
    public boolean isAutoRendered() { return false; }

    protected boolean shouldRender() {
        return isEnabled() && !HudEditorScreen.isOpen && client.level != null && client.player != null;
    }

    public abstract int getContentWidth();

    public abstract int getContentHeight();

    public abstract void renderContent(GuiGraphicsExtractor context, int contentX, int y);
    
    public final int getPreviewWidth() {
        // Unscaled box size. Content of 50x9 with padding 5,4 gives a 60x17 preview.
        return getContentWidth() + padX * 2;
    }
    
    public final int getPreviewHeight() {
        return getContentHeight() + padY * 2;
    }

    public int getScaledPreviewWidth() {
        // Rounded after scaling: a 60x17 preview at scale 1.5 becomes 90x26, because 25.5 rounds
        // up.
        return Math.round(getPreviewWidth() * getScale());
    }

    public int getScaledPreviewHeight() {
        return Math.round(getPreviewHeight() * getScale());
    }
    
    public final void renderPreview(GuiGraphicsExtractor context, int x, int y) {
        renderBg(context, x, y, getPreviewWidth(), getPreviewHeight());
        renderContent(context, x + padX, y + padY);
    }

    /**
     * With a scale other than 1, drawing is moved to the screen spot and scaled, so padding and
     * background scale with the content and the top-left stays put. The overlay then receives
     * unscaled screen coordinates plus the scale, so it can place itself.
     */
    public void renderAt(GuiGraphicsExtractor context, int screenX, int screenY) {
        float scale = getScale();
        if (scale != 1.0f) {
            context.pose().pushMatrix();
            context.pose().translate(screenX, screenY);
            context.pose().scale(scale, scale);
            renderPreview(context, 0, 0);
            context.pose().popMatrix();
        } else {
            renderPreview(context, screenX, screenY);
        }
        renderOverlay(context, screenX, screenY, scale);
    }

    /**
     * Called after the element is rendered (background + content).
     * Override to draw additional content in screen space (not scaled).
     */
    protected void renderOverlay(GuiGraphicsExtractor context, int screenX, int screenY, float scale) {}

    public void renderHud(GuiGraphicsExtractor context, int screenWidth, int screenHeight) {
        // Checks only isEnabled; HudRenderer already skips the call while the editor is open.
        if (!isEnabled()) return;

        int x = calcScreenX(screenWidth, getScaledPreviewWidth());
        int y = calcScreenY(screenHeight, getScaledPreviewHeight());

        renderAt(context, x, y);
    }
    
    /**
     * For live content whose size differs from the preview: box and placement come from the given
     * size, so a right-anchored element grows leftward and keeps its edge offset. The callback
     * gets the padded content origin, which is local (padX, padY) when scaled.
     */
    protected void renderAtPosition(GuiGraphicsExtractor context, int screenW, int screenH, int contentW, int contentH, ContentRenderer renderer) {
        int pw = contentW + padX * 2;
        int ph = contentH + padY * 2;
        int scaledW = Math.round(pw * getScale());
        int scaledH = Math.round(ph * getScale());
        int x = calcScreenX(screenW, scaledW);
        int y = calcScreenY(screenH, scaledH);

        float scale = getScale();
        if (scale != 1.0f) {
            context.pose().pushMatrix();
            context.pose().translate(x, y);
            context.pose().scale(scale, scale);
            renderBg(context, 0, 0, pw, ph);
            renderer.render(context, padX, padY);
            context.pose().popMatrix();
        } else {
            renderBg(context, x, y, pw, ph);
            renderer.render(context, x + padX, y + padY);
        }
    }

    @FunctionalInterface
    protected interface ContentRenderer {
        void render(GuiGraphicsExtractor context, int x, int y);
    }

    /**
     * Calculate Y position to center a line of text within a given height
     */
    protected int centerY(int y, int lineHeight) {
        // Centres against getContentHeight, not the height actually drawn. Content height 20 with
        // a 9-pixel line gives y + round(5.5) = y + 6.
        return y + Math.round((getContentHeight() - lineHeight) / 2f);
    }

    protected void drawText(GuiGraphicsExtractor context, String text, int x, int y, int color) {
        context.text(client.font, text, x, y + TEXT_Y_OFFSET, color, true);
    }

    protected static void renderBg(GuiGraphicsExtractor context, int x, int y, int w, int h) {
        // Draws nothing when the config flag is off, so elements then appear without a backing
        // box.
        if (BaxClient.config.general.hudBackground) context.fill(x, y, x + w, y + h, BG_COLOR);
    }

    public int calcScreenX(int screenWidth, int elementWidth) {
        return switch (getHorizontalAnchor()) {
            case LEFT -> getX();
            // Offsets count from the anchored edge. RIGHT with screen 400, width 60 and x 10 gives
            // 330.
            case RIGHT -> screenWidth - elementWidth - getX();
        };
    }

    public int calcScreenY(int screenHeight, int elementHeight) {
        return switch (getVerticalAnchor()) {
            case TOP -> getY();
            case BOTTOM -> screenHeight - elementHeight - getY();
        };
    }
    
    // ===== Interaction methods =====

    /**
     * Cycle anchor in order: TL(top,left) → TR → BR → BL
     */
    public void cycleAnchor() {
        // Each step changes one axis and keeps the offsets, so the element jumps to the mirrored
        // spot relative to the new corner.
        BaxConfig.VerticalAnchor v = getVerticalAnchor();
        BaxConfig.HorizontalAnchor h = getHorizontalAnchor();

        if (v == BaxConfig.VerticalAnchor.TOP) {
            if (h == BaxConfig.HorizontalAnchor.LEFT) {
                setHorizontalAnchor(BaxConfig.HorizontalAnchor.RIGHT);
            } else {
                setVerticalAnchor(BaxConfig.VerticalAnchor.BOTTOM);
            }
        } else {
            if (h == BaxConfig.HorizontalAnchor.RIGHT) {
                setHorizontalAnchor(BaxConfig.HorizontalAnchor.LEFT);
            } else {
                setVerticalAnchor(BaxConfig.VerticalAnchor.TOP);
            }
        }
    }

    /**
     * Get color based on a percentage (0.0 to 1.0) for status indicators.
     * Returns red for < 33%, orange for < 66%, green for >= 66%.
     */
    protected static int getStatusColor(float fraction) {
        if (fraction < 0.33f) return STATUS_RED;
        if (fraction < 0.66f) return STATUS_ORANGE;
        return STATUS_GREEN;
    }

    /**
     * Reset position offsets to default.
     */
    public void resetPosition() {
        // Resets only the offsets; the anchor stays as it is, which is why the editor's R key sets
        // the anchor first.
        setX(10);
        setY(10);
    }
    
    protected void saveConfig() {
        BaxClient.config.save();
    }
}
