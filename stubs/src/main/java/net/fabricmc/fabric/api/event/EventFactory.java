// Stand-in for Fabric API's net.fabricmc.fabric.api.event.EventFactory: how the stand-in event holders build
// their Event objects.
package net.fabricmc.fabric.api.event;

import java.util.function.Function;

public final class EventFactory {
    private EventFactory() {}

    public static <T> Event<T> createArrayBacked(Class<T> type, Function<T[], T> invokerFactory) {
        return new Event<>(type, invokerFactory);
    }
}
