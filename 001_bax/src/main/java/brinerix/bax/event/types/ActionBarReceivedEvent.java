package brinerix.bax.event.types;

import brinerix.bax.event.BaxEvent;
import brinerix.bax.utils.StringUtils;

/**
 * Event fired when an action bar message is received.
 * 
 * <p>Example usage:</p>
 * <pre>{@code
 * EventBus.register(ActionBarReceivedEvent.class, event -> {
 *     String text = event.getCleanText();
 *     if (text.contains("Mana")) {
 *         // Parse mana from action bar
 *     }
 * });
 * }</pre>
 */
public class ActionBarReceivedEvent extends BaxEvent {
    
    /**
     * Raw text as received; the colour-stripped form is computed once in the constructor.
     */
    private final String text;
    private final String cleanText;
    
    public ActionBarReceivedEvent(String text) {
        this.text = text;
        // Stripped once here so every handler shares the same cleaned string instead of
        // recomputing it.
        this.cleanText = StringUtils.noColorCodes(text);
    }
    
    /**
     * Gets the action bar text with color codes.
     */
    public String getText() {
        return text;
    }
    
    /**
     * Gets the clean action bar text without color codes.
     */
    public String getCleanText() {
        return cleanText;
    }
}
