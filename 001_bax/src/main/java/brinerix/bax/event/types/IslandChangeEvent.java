package brinerix.bax.event.types;

import brinerix.bax.data.Island;
import brinerix.bax.event.BaxEvent;

/**
 * Event fired when the player changes to a different Skyblock island.
 * 
 * <p>Example usage:</p>
 * <pre>{@code
 * EventBus.register(IslandChangeEvent.class, event -> {
 *     ChatUtils.sendMessage("Entered " + event.getNewIsland().getDisplayName() + "!");
 * });
 * }</pre>
 */
public class IslandChangeEvent extends BaxEvent {
    
    /**
     * Stored as given; the constructor does no null check, so either island may be null when the
     * caller passes it.
     */
    private final Island previousIsland;
    private final Island newIsland;
    
    /**
     * Holds both ends of the change so handlers can react to leaving and entering in one place.
     */
    public IslandChangeEvent(Island previousIsland, Island newIsland) {
        this.previousIsland = previousIsland;
        this.newIsland = newIsland;
    }
    
    /**
     * Gets the island the player was on before.
     */
    public Island getPreviousIsland() {
        return previousIsland;
    }
    
    /**
     * Gets the island the player is now on.
     */
    public Island getNewIsland() {
        return newIsland;
    }
}
