package brinerix.bax.hud;

import net.minecraft.client.gui.GuiGraphicsExtractor;

import brinerix.bax.BaxClient;
import brinerix.bax.event.HandleEvent;
import brinerix.bax.event.types.HudRenderEvent;
import brinerix.bax.utils.McClient;

/**
 * Base class for simple single-line HUD elements.
 * Subclasses only need to provide the text content, preview text, and text color.
 * Status indicators (if any) should be handled via color in getTextColor().
 */
public abstract class SimpleHudElement extends HudElement {
    private final String previewText;

    protected SimpleHudElement(String id, String name, String previewText) {
        super(id, name);
        this.previewText = previewText;
    }

    /**
     * Returns the current text to display (can be empty to hide).
     */
    protected abstract String getText();

    /**
     * Returns the text color. Override for status-colored elements.
     */
    protected int getTextColor() {
        return BaxClient.config.general.accentColor;
    }

    @Override
    public int getContentWidth() {
        // Size comes from the preview text, so the editor box and hit area keep a steady size
        // whatever the live text is.
        return client.font.width(previewText);
    }

    @Override
    public int getContentHeight() {
        return client.font.lineHeight;
    }

    @Override
    public void renderContent(GuiGraphicsExtractor context, int contentX, int y) {
        drawText(context, previewText, contentX, y, getTextColor());
    }

    @HandleEvent
    public void onHudRender(HudRenderEvent event) {
        if (!shouldRender()) return;
        
        String text = getText();
        // A null or empty text hides the element.
        if (text == null || text.isEmpty()) return;
        
        // The box never shrinks below the preview width, but grows for longer live text.
        int contentW = Math.max(client.font.width(text), getContentWidth());
        renderAtPosition(event.getContext(), McClient.scaledWidth(), McClient.scaledHeight(), contentW, getContentHeight(),
            (ctx, x, y) -> drawText(ctx, text, x, y, getTextColor()));
    }
}
