/*
 * Marks an object as a ghost through a flag it can read and set.
 */
package brinerix.bax.features.misc;

public interface GhostMarker {
    boolean bax$isGhost();

    void bax$setGhost(boolean value);
}
