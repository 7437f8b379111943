/*
 * Holds the reflective handler methods registered for one event type and calls them on post, in
 * ascending priority value. Handlers whose context filters or cancellation rule exclude the
 * current event are skipped. register marks the list unsorted, and the next post sorts it once
 * before dispatch. A failing handler does not stop later handlers; its exception is counted and
 * logged.
 */
package brinerix.bax.event;

import java.lang.reflect.Method;
import java.util.Comparator;
import java.util.concurrent.CopyOnWriteArrayList;

import brinerix.bax.Bax;
import brinerix.bax.data.HypixelData;
import brinerix.bax.data.Island;
import brinerix.bax.data.Location;

public class EventHandler<T extends BaxEvent> {

	private final CopyOnWriteArrayList<HandlerEntry> handlers = new CopyOnWriteArrayList<>();
	private volatile boolean sorted = false;

	public void register(Object instance, Method method, HandleEvent annotation) {
		// setAccessible lets non-public handler methods be invoked.
		method.setAccessible(true);
		handlers.add(new HandlerEntry(
				instance, method,
				annotation.priority(),
				annotation.onlyOnSkyblock(),
				annotation.onlyOnIsland(),
				annotation.onlyInLocation(),
				annotation.receiveCancelled()));
		sorted = false;
	}

	public void post(T event) {
		if (!sorted) {
			// The sort is stable, so handlers with equal priority keep their registration order.
			handlers.sort(Comparator.comparingInt(e -> e.priority.getValue()));
			sorted = true;
		}

		// Context is read once per post, so every handler is filtered against the same flag,
		// island and location.
		boolean isSkyblock = HypixelData.isOnSkyblock();
		Island currentIsland = HypixelData.getCurrentIsland();
		Location currentLocation = HypixelData.getCurrentLocation();

		int errorCount = 0;
		// Iteration walks a snapshot of the list, so handlers registered during a post are not
		// called until the next post.
		for (HandlerEntry entry : handlers) {
			if (event instanceof CancellableBaxEvent ce) {
				// The flag is rechecked before each handler, so when one handler cancels the
				// event, every later handler that does not set receiveCancelled is skipped.
				if (ce.isCancelled() && !entry.receiveCancelled) continue;
			}

			if (entry.onlyOnSkyblock && !isSkyblock) continue;

			// An empty island or location array means no restriction.
			if (entry.onlyOnIsland.length > 0) {
				boolean match = false;
				for (Island island : entry.onlyOnIsland) {
					if (island == currentIsland) { match = true; break; }
				}
				if (!match) continue;
			}

			if (entry.onlyInLocation.length > 0) {
				if (currentLocation == null) continue;
				boolean match = false;
				String locName = currentLocation.getDisplayName();
				for (String loc : entry.onlyInLocation) {
					if (loc.equals(locName)) { match = true; break; }
				}
				if (!match) continue;
			}

			try {
				entry.method.invoke(entry.instance, event);
			} catch (Exception e) {
				errorCount++;
				// Only the first few failures per post are logged in full
				if (errorCount <= 3) {
					String className = entry.instance.getClass().getSimpleName();
					// Method.invoke wraps a handler's exception in InvocationTargetException, so
					// the cause is logged when present.
					Throwable cause = e.getCause() != null ? e.getCause() : e;
					Bax.LOGGER.error("handler fail: {}.{}({}) -- {}",
							className, entry.method.getName(),
							event.getClass().getSimpleName(), cause.getMessage(), cause);
				}
			}
		}
		if (errorCount > 3) {
			Bax.LOGGER.error("{} more handler errors for {} suppressed", errorCount - 3, event.getClass().getSimpleName());
		}
	}

	public boolean hasHandlers() {
		return !handlers.isEmpty();
	}

	private static class HandlerEntry {
		final Object instance;
		final Method method;
		final EventPriority priority;
		final boolean onlyOnSkyblock;
		final Island[] onlyOnIsland;
		final String[] onlyInLocation;
		final boolean receiveCancelled;

		HandlerEntry(Object instance, Method method, EventPriority priority,
					 boolean onlyOnSkyblock, Island[] onlyOnIsland, String[] onlyInLocation,
					 boolean receiveCancelled) {
			this.instance = instance;
			this.method = method;
			this.priority = priority;
			this.onlyOnSkyblock = onlyOnSkyblock;
			this.onlyOnIsland = onlyOnIsland;
			this.onlyInLocation = onlyInLocation;
			this.receiveCancelled = receiveCancelled;
		}
	}
}
