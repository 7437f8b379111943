package brinerix.bax.event.types;

import brinerix.bax.event.BaxEvent;

/**
 * Event fired when the dimension identifier of the client's world changes.
 * 
 * <p>Example usage:</p>
 * <pre>{@code
 * EventBus.register(WorldChangeEvent.class, event -> {
 *     ChatUtils.sendMessage("Entered " + event.getNewWorld() + "!");
 * });
 * }</pre>
 */
public class WorldChangeEvent extends BaxEvent {
    
    /**
     * These are dimension identifier strings from TickBridge, never null when posted from there.
     */
    private final String previousWorld;
    private final String newWorld;
    
    public WorldChangeEvent(String previousWorld, String newWorld) {
        this.previousWorld = previousWorld;
        this.newWorld = newWorld;
    }
    
    /**
     * Gets the world the player was in before.
     */
    public String getPreviousWorld() {
        return previousWorld;
    }
    
    /**
     * Gets the world the player is now in.
     */
    public String getNewWorld() {
        return newWorld;
    }
}
