package brinerix.bax.event.bridge;

import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;

import brinerix.bax.data.ActionBarData;
import brinerix.bax.event.EventBus;
import brinerix.bax.event.types.ActionBarReceivedEvent;
import brinerix.bax.event.types.ChatModifyEvent;
import brinerix.bax.event.types.ChatReceivedEvent;

/**
 * Bridges Fabric's chat events to BAX's event bus.
 */
public final class ChatBridge {

    private ChatBridge() {}

    /**
     * Registers chat event listeners.
     */
    public static void init() {
        // GAME is fired for incoming game messages
        ClientReceiveMessageEvents.GAME.register((message, overlay) -> {
            // Overlay messages are action bar messages
            if (overlay) {
                // Overlay text is stored in ActionBarData before the event is posted, so handlers
                // reading ActionBarData see this message.
                String text = message.getString();
                ActionBarData.update(text);
                EventBus.post(new ActionBarReceivedEvent(text));
            } else {
                // Always posted with overlay false, since overlay messages never reach this
                // branch.
                EventBus.post(new ChatReceivedEvent(message, false));
            }
        });

        // Also handle modification for chat changers
        ClientReceiveMessageEvents.MODIFY_GAME.register((message, overlay) -> {
            // Action bar messages pass through unchanged; only chat messages are offered to
            // ChatModifyEvent handlers.
            if (overlay) {
                return message;
            }

            ChatModifyEvent event = new ChatModifyEvent(message, false);
            EventBus.post(event);
            // Returns the original component when no handler called setModified.
            return event.getModified();
        });
    }
}
