// Stand-in for Fabric API's WorldRenderEvents: LAST runs once a frame after the world is drawn, with the main
// framebuffer and its depth still bound (Minecraft.renderFrame fires it before the HUD).
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;

public final class WorldRenderEvents {
    private WorldRenderEvents() {}

    public static final Event<Last> LAST = EventFactory.createArrayBacked(Last.class,
            listeners -> context -> {
                for (Last listener : listeners) listener.onLast(context);
            });

    @FunctionalInterface
    public interface Last {
        void onLast(WorldRenderContext context);
    }
}
