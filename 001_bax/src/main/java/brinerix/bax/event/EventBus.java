package brinerix.bax.event;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/**
 * Routes each posted event to the EventHandler of its exact class. Handlers of a supertype are
 * not called for subclasses.
 */
public final class EventBus {

	private static final Map<Class<? extends BaxEvent>, EventHandler<?>> HANDLERS = new ConcurrentHashMap<>();

	// EventHandler only stores (instance, method, annotation), so a lambda listener is stored as
	// the Consumer itself with accept as its method and the annotation's defaults as its settings.
	private static final Method ACCEPT;
	private static final HandleEvent DEFAULT_SETTINGS;

	static {
		try {
			ACCEPT = Consumer.class.getMethod("accept", Object.class);
			DEFAULT_SETTINGS = EventBus.class.getDeclaredMethod("defaultSettings", BaxEvent.class)
					.getAnnotation(HandleEvent.class);
		} catch (NoSuchMethodException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	private EventBus() {}

	@SuppressWarnings("unchecked")
	public static void post(BaxEvent event) {
		EventHandler<BaxEvent> handler = (EventHandler<BaxEvent>) HANDLERS.get(event.getClass());
		if (handler == null || !handler.hasHandlers()) return;
		handler.post(event);
	}

	/**
	 * The listener runs at NORMAL priority with no context filters.
	 */
	public static <T extends BaxEvent> void register(Class<T> type, Consumer<T> listener) {
		handlerFor(type).register(listener, ACCEPT, DEFAULT_SETTINGS);
	}

	/**
	 * Registers every @HandleEvent method of the instance's class and its superclasses that takes
	 * exactly one event parameter. Static methods are registered too; they get the instance
	 * anyway, since EventHandler logs its class on failure.
	 */
	public static void registerHandlers(Object instance) {
		// An overridden handler is invoked virtually, so registering the superclass copy as well
		// would run the override twice.
		Set<String> seen = new HashSet<>();
		for (Class<?> type = instance.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
			for (Method method : type.getDeclaredMethods()) {
				if (method.isSynthetic() || method.isBridge()) continue;
				Class<?>[] params = method.getParameterTypes();
				if (params.length != 1 || !BaxEvent.class.isAssignableFrom(params[0])) continue;

				int mods = method.getModifiers();
				if (!Modifier.isPrivate(mods) && !Modifier.isStatic(mods)
						&& !seen.add(method.getName() + "(" + params[0].getName() + ")")) continue;

				HandleEvent annotation = method.getAnnotation(HandleEvent.class);
				if (annotation == null) continue;
				handlerFor(params[0].asSubclass(BaxEvent.class)).register(instance, method, annotation);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends BaxEvent> EventHandler<T> handlerFor(Class<T> type) {
		return (EventHandler<T>) HANDLERS.computeIfAbsent(type, t -> new EventHandler<T>());
	}

	/**
	 * Never called; it only carries the default @HandleEvent settings for lambda listeners.
	 */
	@HandleEvent
	private static void defaultSettings(BaxEvent event) {
	}
}
