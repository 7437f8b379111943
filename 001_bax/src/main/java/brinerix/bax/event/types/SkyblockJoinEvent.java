package brinerix.bax.event.types;

import brinerix.bax.event.BaxEvent;

/**
 * Event fired when the player joins the Skyblock game mode.
 * 
 * <p>Example usage:</p>
 * <pre>{@code
 * EventBus.register(SkyblockJoinEvent.class, event -> {
 *     ChatUtils.sendMessage("Welcome to Skyblock!");
 * });
 * }</pre>
 */
public class SkyblockJoinEvent extends BaxEvent {
}
