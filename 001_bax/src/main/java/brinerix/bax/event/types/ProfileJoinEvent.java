package brinerix.bax.event.types;

import brinerix.bax.event.BaxEvent;

/**
 * Event fired when the player joins a new Skyblock profile.
 * 
 * <p>Example usage:</p>
 * <pre>{@code
 * EventBus.register(ProfileJoinEvent.class, event -> {
 *     ChatUtils.sendMessage("Joined profile: " + event.getProfileName());
 * });
 * }</pre>
 */
public class ProfileJoinEvent extends BaxEvent {
    
    private final String profileName;
    
    /**
     * The name is stored unchanged; this class neither trims nor validates it.
     */
    public ProfileJoinEvent(String profileName) {
        this.profileName = profileName;
    }
    
    /**
     * Gets the name of the Skyblock profile.
     */
    public String getProfileName() {
        return profileName;
    }
}
