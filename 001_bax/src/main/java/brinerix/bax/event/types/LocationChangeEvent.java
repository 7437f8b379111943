package brinerix.bax.event.types;

import brinerix.bax.data.Location;
import brinerix.bax.event.BaxEvent;

/**
 * Event fired when the player changes to a different Skyblock location.
 * 
 * <p>Example usage:</p>
 * <pre>{@code
 * EventBus.register(LocationChangeEvent.class, event -> {
 *     ChatUtils.sendMessage("Entered " + event.getNewLocation().getDisplayName() + "!");
 * });
 * }</pre>
 */
public class LocationChangeEvent extends BaxEvent {
    
    /**
     * Stored as given with no null check; whatever the caller passes for either location is
     * returned unchanged.
     */
    private final Location previousLocation;
    private final Location newLocation;
    
    /**
     * Carries both locations so a handler can compare where the player came from with where they
     * are.
     */
    public LocationChangeEvent(Location previousLocation, Location newLocation) {
        this.previousLocation = previousLocation;
        this.newLocation = newLocation;
    }
    
    /**
     * Gets the location the player was in before.
     */
    public Location getPreviousLocation() {
        return previousLocation;
    }
    
    /**
     * Gets the location the player is now in.
     */
    public Location getNewLocation() {
        return newLocation;
    }
}
