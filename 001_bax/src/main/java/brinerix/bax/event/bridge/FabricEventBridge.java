package brinerix.bax.event.bridge;

/**
 * Bridges Fabric's event system to BAX's custom event bus.
 * This allows any module to subscribe to events via the BAX event bus.
 */
public final class FabricEventBridge {

    private FabricEventBridge() {}

    /**
     * Initializes all event bridges.
     * Should be called once during mod initialization.
     */
    public static void init() {
        // Tick listeners are registered before chat, render and network ones; each bridge
        // registers once, so calling init twice would post every event twice.
        TickBridge.init();
        ChatBridge.init();
        RenderBridge.init();
        NetworkBridge.init();
    }
}
