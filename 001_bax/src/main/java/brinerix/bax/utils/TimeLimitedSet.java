/*
 * a set whose members expire durationMs after their last add, backed by a concurrent map of add
 * times; contains drops expired entries as it meets them, and cleanup sweeps all of them.
 */
package brinerix.bax.utils;

import java.util.concurrent.ConcurrentHashMap;

public class TimeLimitedSet<T> {
    private final ConcurrentHashMap<T, Long> entries = new ConcurrentHashMap<>();
    private final long durationMs;

    public TimeLimitedSet(long durationMs) {
        this.durationMs = durationMs;
    }

    public void add(T item) {
        entries.put(item, System.currentTimeMillis());
    }

    public boolean contains(T item) {
        Long added = entries.get(item);
        if (added == null) return false;

        // strict >, so with durationMs 5000 an item is still present exactly 5000 ms after add and
        // gone at 5001.
        if (System.currentTimeMillis() - added > durationMs) {
            entries.remove(item);
            return false;
        }
        return true;
    }

    public void cleanup() {
        long now = System.currentTimeMillis();
        entries.entrySet().removeIf(e -> now - e.getValue() > durationMs);
    }

    public void remove(T item) {
        entries.remove(item);
    }

    public void clear() {
        entries.clear();
    }
}
