package brinerix.bax.event.types;

import java.util.List;

import brinerix.bax.event.BaxEvent;

/**
 * Event fired when the sidebar scoreboard is updated.
 * 
 * <p>Example usage:</p>
 * <pre>{@code
 * EventBus.register(ScoreboardUpdateEvent.class, event -> {
 *     List<String> lines = event.getLines();
 *     // Parse scoreboard lines
 * });
 * }</pre>
 */
public class ScoreboardUpdateEvent extends BaxEvent {
    
    /**
     * Lists are stored by reference, not copied here, so handlers should treat them as read-only.
     */
    private final List<String> lines;
    private final List<String> addedLines;
    private final List<String> removedLines;
    
    /**
     * The added and removed lists describe the difference from the previous update, as produced by
     * the caller.
     */
    public ScoreboardUpdateEvent(List<String> lines, List<String> addedLines, List<String> removedLines) {
        this.lines = lines;
        this.addedLines = addedLines;
        this.removedLines = removedLines;
    }
    
    /**
     * Gets all current scoreboard lines.
     */
    public List<String> getLines() {
        return lines;
    }
    
    /**
     * Gets lines that were added since the last update.
     */
    public List<String> getAddedLines() {
        return addedLines;
    }
    
    /**
     * Gets lines that were removed since the last update.
     */
    public List<String> getRemovedLines() {
        return removedLines;
    }
}
