// Stand-in for Fabric API's ClientReceiveMessageEvents: MODIFY_GAME listeners rewrite a game message in a chain,
// then GAME listeners see the result (overlay = action bar).
package net.fabricmc.fabric.api.client.message.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.network.chat.Component;

public final class ClientReceiveMessageEvents {
    private ClientReceiveMessageEvents() {}

    public static final Event<Game> GAME = EventFactory.createArrayBacked(Game.class,
            listeners -> (message, overlay) -> {
                for (Game listener : listeners) listener.onReceiveGameMessage(message, overlay);
            });

    /** Each listener gets the previous one's result, so modifications stack in registration order. */
    public static final Event<ModifyGame> MODIFY_GAME = EventFactory.createArrayBacked(ModifyGame.class,
            listeners -> (message, overlay) -> {
                Component current = message;
                for (ModifyGame listener : listeners) current = listener.modifyReceivedGameMessage(current, overlay);
                return current;
            });

    @FunctionalInterface
    public interface Game {
        void onReceiveGameMessage(Component message, boolean overlay);
    }

    @FunctionalInterface
    public interface ModifyGame {
        Component modifyReceivedGameMessage(Component message, boolean overlay);
    }
}
