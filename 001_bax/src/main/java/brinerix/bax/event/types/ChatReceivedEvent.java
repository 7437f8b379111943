package brinerix.bax.event.types;

import net.minecraft.network.chat.Component;

import brinerix.bax.event.CancellableBaxEvent;
import brinerix.bax.utils.StringUtils;

/**
 * Event fired when a chat message is received.
 * This is a cancellable event.
 * 
 * <p>Example usage:</p>
 * <pre>{@code
 * EventBus.register(ChatReceivedEvent.class, event -> {
 *     if (event.getCleanMessage().contains("spam")) {
 *         // React to the message
 *     }
 * });
 * }</pre>
 */
public class ChatReceivedEvent extends CancellableBaxEvent {
    
    /**
     * Stored as a Component so formatting stays available; cleanMessage holds the stripped text.
     */
    private final Component message;
    /**
     * ChatBridge always passes false, because overlay messages are posted as
     * ActionBarReceivedEvent instead.
     */
    private final boolean overlay;
    private final String cleanMessage;
    
    public ChatReceivedEvent(Component message, boolean overlay) {
        this.message = message;
        this.overlay = overlay;
        // A null message throws here, as getString is called during construction.
        this.cleanMessage = StringUtils.noColorCodes(message.getString());
    }
    
    /**
     * Gets the original message component with formatting.
     */
    public Component getMessage() {
        return message;
    }
    
    /**
     * Returns true if this is an overlay message (like action bar).
     */
    public boolean isOverlay() {
        return overlay;
    }
    
    /**
     * Gets the message text with color codes stripped.
     */
    public String getCleanMessage() {
        return cleanMessage;
    }
}
