package brinerix.bax.event.types;

import net.minecraft.client.gui.GuiGraphicsExtractor;

import brinerix.bax.event.BaxEvent;

/**
 * Event fired once per HUD frame, just before the vanilla player list is drawn.
 * 
 * <p>Example usage:</p>
 * <pre>{@code
 * EventBus.register(HudRenderEvent.class, event -> {
 *     event.getContext().fill(2, 2, 50, 12, 0x80000000);
 * });
 * }</pre>
 */
public class HudRenderEvent extends BaxEvent {
    
    /**
     * Valid only while this event is being dispatched; handlers must not keep it for a later
     * frame.
     */
    private final GuiGraphicsExtractor context;
    private final float tickDelta;
    
    public HudRenderEvent(GuiGraphicsExtractor context, float tickDelta) {
        this.context = context;
        this.tickDelta = tickDelta;
    }
    
    /**
     * Gets the graphics context to draw the HUD with.
     */
    public GuiGraphicsExtractor getContext() {
        return context;
    }
    
    /**
     * Gets the tick delta for interpolation.
     */
    public float getTickDelta() {
        return tickDelta;
    }
}
