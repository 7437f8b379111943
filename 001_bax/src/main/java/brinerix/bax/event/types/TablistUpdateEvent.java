package brinerix.bax.event.types;

import java.util.List;

import brinerix.bax.event.BaxEvent;

/**
 * Event fired when the tab list is updated.
 * 
 * <p>Example usage:</p>
 * <pre>{@code
 * EventBus.register(TablistUpdateEvent.class, event -> {
 *     for (String line : event.getLines()) {
 *         // Parse tab list lines
 *     }
 * });
 * }</pre>
 */
public class TablistUpdateEvent extends BaxEvent {
    
    private final List<String> lines;
    
    /**
     * The list is kept by reference rather than copied, so changes made by the caller show
     * through.
     */
    public TablistUpdateEvent(List<String> lines) {
        this.lines = lines;
    }
    
    /**
     * Gets all current tab list lines.
     */
    public List<String> getLines() {
        return lines;
    }
}
