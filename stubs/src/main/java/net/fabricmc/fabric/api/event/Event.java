// Stand-in for Fabric API's net.fabricmc.fabric.api.event.Event: a list of listeners and one invoker that calls
// them all, built by EventFactory.
package net.fabricmc.fabric.api.event;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class Event<T> {
    private final Class<T> type;
    private final Function<T[], T> invokerFactory;
    private final List<T> listeners = new ArrayList<>();
    private T invoker;

    Event(Class<T> type, Function<T[], T> invokerFactory) {
        this.type = type;
        this.invokerFactory = invokerFactory;
        rebuildInvoker();
    }

    /** Listeners run in registration order. */
    public void register(T listener) {
        if (listener == null) throw new NullPointerException("listener");
        synchronized (listeners) {
            listeners.add(listener);
            rebuildInvoker();
        }
    }

    /** The host calls this to fire the event; it sees every listener registered so far. */
    public final T invoker() {
        return invoker;
    }

    @SuppressWarnings("unchecked")
    private void rebuildInvoker() {
        // The invoker closes over a snapshot array, so a listener registered while the event fires
        // only takes part from the next firing on.
        T[] snapshot = listeners.toArray((T[]) Array.newInstance(type, 0));
        invoker = invokerFactory.apply(snapshot);
    }
}
