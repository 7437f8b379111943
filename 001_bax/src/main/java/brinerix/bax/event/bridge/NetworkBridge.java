package brinerix.bax.event.bridge;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;

import brinerix.bax.data.HypixelData;

/**
 * Bridges Fabric's network events to BAX's event bus.
 */
public final class NetworkBridge {

    private NetworkBridge() {}

    /**
     * Registers network event listeners.
     */
    public static void init() {
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            // Connection state is forwarded straight to HypixelData; no BAX event is posted here.
            HypixelData.onJoin();
        });
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            HypixelData.onDisconnect();
        });
    }
}
