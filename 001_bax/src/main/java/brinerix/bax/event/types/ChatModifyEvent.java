package brinerix.bax.event.types;

import net.minecraft.network.chat.Component;

import brinerix.bax.event.BaxEvent;

/**
 * Event fired when a chat message is being modified by the client.
 * 
 * <p>Example usage:</p>
 * <pre>{@code
 * EventBus.register(ChatModifyEvent.class, event -> {
 *     Component msg = event.getModified();
 *     Component newMsg = Component.literal("[CC] ").append(msg);
 *     event.setModified(newMsg);
 * });
 * }</pre>
 */
public class ChatModifyEvent extends BaxEvent {

    /**
     * Kept so handlers can read the untouched message after others have replaced it.
     */
    private final Component original;
    
    private final boolean overlay;
    
    private Component modified;
    
    public ChatModifyEvent(Component original, boolean overlay) {
        this.original = original;
        this.overlay = overlay;
        // Starts equal to the original, so with no handler the bridge returns the same component.
        this.modified = original;
    }
    
    /**
     * Gets the original unmodified message.
     */
    public Component getOriginal() {
        return original;
    }
    
    /**
     * Returns true if this is an overlay message (like action bar).
     */
    public boolean isOverlay() {
        return overlay;
    }
    
    /**
     * Gets the modified message.
     */
    public Component getModified() {
        return modified;
    }
    
    /**
     * Sets a new modified message.
     */
    public void setModified(Component modified) {
        // Each handler sees the previous handler's result through getModified, so changes chain in
        // posting order.
        this.modified = modified;
    }
    
    /**
     * Returns true if the message was modified.
     */
    public boolean wasModified() {
        // Reference comparison: setting an equal but distinct component counts as modified, and
        // setting the original back does not.
        return modified != original;
    }
}
