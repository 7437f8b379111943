/*
 * list helpers: a predicate scan, a case-insensitive equality scan, and a case-insensitive
 * substring scan that reuses a lowercased copy of each list from a static cache, checked against
 * the list's size and hashCode before reuse.
 */
package brinerix.bax.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public final class CollectionUtils {

    private CollectionUtils() {
    }

    /**
     * entries are keyed by the list's identity hash, not its contents, so each distinct list
     * object gets its own lowered copy.
     */
    private static final Map<Integer, CachedLowered> loweredCache = new HashMap<>();

    public static <T> boolean anyMatch(List<T> list, Predicate<T> predicate) {
        for (T item : list) {
            if (predicate.test(item)) return true;
        }
        return false;
    }

    public static boolean containsIgnoreCase(List<String> list, String target) {
        for (String s : list) {
            if (s.equalsIgnoreCase(target)) return true;
        }
        return false;
    }

    /**
     * true when target contains any element as a substring, ignoring case, e.g. ["zombie"] with
     * "Big ZOMBIE Lord" gives true; an empty string element matches every target.
     */
    public static boolean anyContainedIn(List<String> list, String target) {
        if (list.isEmpty()) return false;

        List<String> lowered = getCachedLowered(list);
        String lower = target.toLowerCase();
        for (String s : lowered) {
            if (lower.contains(s)) return true;
        }
        return false;
    }

    /**
     * the copy is rebuilt whenever size or hashCode differ from the cached entry, so edits to the
     * list are picked up on the next call.
     */
    private static List<String> getCachedLowered(List<String> list) {
        int key = System.identityHashCode(list);
        CachedLowered cached = loweredCache.get(key);
        int hash = list.hashCode();
        if (cached != null && cached.size == list.size() && cached.hash == hash) {
            return cached.lowered;
        }
        List<String> lowered = new ArrayList<>(list.size());
        for (String s : list) {
            lowered.add(s.toLowerCase());
        }
        loweredCache.put(key, new CachedLowered(list.size(), hash, lowered));
        return lowered;
    }

    private record CachedLowered(int size, int hash, List<String> lowered) {
    }
}
