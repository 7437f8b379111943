package brinerix.bax.event.types;

import net.minecraft.client.Camera;

import brinerix.bax.event.BaxEvent;
import brinerix.bax.utils.render.BaxRenderer;

/**
 * Event fired during world rendering for 3D drawing.
 * 
 * <p>Example usage:</p>
 * <pre>{@code
 * EventBus.register(WorldRenderEvent.class, event -> {
 *     BaxRenderer render = event.getRenderer();
 *     
 * });
 * }</pre>
 */
public class WorldRenderEvent extends BaxEvent {
    
    private final BaxRenderer renderer;
    private final float tickDelta;
    
    /**
     * One renderer is built per event from the camera and partial tick; the camera is reached
     * through it.
     */
    public WorldRenderEvent(Camera camera, float tickDelta) {
        this.tickDelta = tickDelta;
        this.renderer = new BaxRenderer(camera, tickDelta);
    }
    
    /**
     * Gets the BaxRenderer instance for this render call.
     */
    public BaxRenderer getRenderer() {
        return renderer;
    }
    
    /**
     * Gets the tick delta for interpolation.
     */
    public float getTickDelta() {
        return tickDelta;
    }
    
    /**
     * Gets the camera for view information.
     */
    public Camera getCamera() {
        // Delegates to the renderer, so it returns the camera passed to the constructor.
        return renderer.camera();
    }
}
