package brinerix.bax.event.types;

import brinerix.bax.event.CancellableBaxEvent;
import brinerix.bax.utils.StringUtils;

/**
 * Event fired when a container/inventory screen is opened.
 * This event is cancellable.
 * 
 * <p>Example usage:</p>
 * <pre>{@code
 * EventBus.register(ScreenOpenEvent.class, event -> {
 *     if (event.getCleanTitle().contains("Dungeon Chest")) {
 *         // Do something when dungeon chest opens
 *     }
 * });
 * }</pre>
 */
public class ScreenOpenEvent extends CancellableBaxEvent {
    
    private final String title;
    private final String cleanTitle;
    
    /**
     * A null title fails or propagates depending on noColorCodes; both forms are computed once
     * here.
     */
    public ScreenOpenEvent(String title) {
        this.title = title;
        this.cleanTitle = StringUtils.noColorCodes(title);
    }
    
    /**
     * Gets the container title with color codes.
     */
    public String getTitle() {
        return title;
    }
    
    /**
     * Gets the clean container title without color codes.
     */
    public String getCleanTitle() {
        return cleanTitle;
    }
}
