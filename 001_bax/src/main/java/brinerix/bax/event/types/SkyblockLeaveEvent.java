package brinerix.bax.event.types;

import brinerix.bax.event.BaxEvent;

/**
 * Event fired when the player leaves the Skyblock game mode.
 * 
 * <p>Example usage:</p>
 * <pre>{@code
 * EventBus.register(SkyblockLeaveEvent.class, event -> {
 *     // Reset any Skyblock-specific state
 * });
 * }</pre>
 */
public class SkyblockLeaveEvent extends BaxEvent {
}
