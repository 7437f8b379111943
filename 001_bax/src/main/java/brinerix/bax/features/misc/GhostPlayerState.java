/*
 * Holds static state shared by ghost rendering: one flag saying a ghost is being drawn, and a set
 * of tint arrays tracked as belonging to ghost items. Callers set the flag, track tint arrays,
 * test them with isGhostItem, and clear the set when done.
 */
package brinerix.bax.features.misc;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * Global render state flag for ghost player rendering.
 */
public final class GhostPlayerState {

    private static boolean renderingGhost = false;

    /**
     * Backed by an IdentityHashMap, so arrays match by reference: a different array with equal
     * contents is not a ghost item.
     */
    private static final Set<int[]> ghostItemTints = Collections.newSetFromMap(new IdentityHashMap<>());

    public static boolean isRenderingGhost() {
        return renderingGhost;
    }

    public static void setRenderingGhost(boolean value) {
        renderingGhost = value;
    }

    /** Tracks a ghost's item tints by identity. */
    public static void trackGhostItem(int[] tints) {
        ghostItemTints.add(tints);
    }

    public static boolean isGhostItem(int[] tints) {
        return ghostItemTints.contains(tints);
    }

    public static void clearGhostItems() {
        ghostItemTints.clear();
    }
}
