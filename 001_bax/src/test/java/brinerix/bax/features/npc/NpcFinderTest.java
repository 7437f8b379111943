/*
 * Checks NpcFinder's target against the player's island, with TestGame setting the position and
 * island and WorldFrame reporting what the world pass queued. The target is static state, so
 * clearTarget runs after each test.
 */
package brinerix.bax.features.npc;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import brinerix.bax.TestGame;
import brinerix.bax.utils.render.WorldFrame;

class NpcFinderTest {

    /**
     * Placed 40 blocks along z from the origin, so moving to z 36 leaves it 4 blocks away, inside
     * the five-block arrival range.
     */
    private static final NpcData BANKER = new NpcData("Banker", "Hub", "hub", 0, 64, 40, "");

    @AfterEach
    void clear() {
        NpcFinder.clearTarget();
    }

    @Test
    void aTargetOnThisIslandGetsATracerAndALabelUntilWithinFiveBlocks() {
        TestGame.joinSkyblock("Hub", "Village");
        NpcFinder.setTargets(List.of(BANKER));

        WorldFrame.Queued far = WorldFrame.run("move 0 64 0", "look 0 0", "frame");
        // The tracer is x-ray geometry, the name six x-ray glyphs.
        assertTrue(far.xrayVertices() > 0, far.toString());
        assertEquals(6, far.xrayGlyphs(), far.toString());
        assertTrue(NpcFinder.hasTarget());

        String arrived = TestGame.run("move 0 64 36", "frame");
        assertTrue(arrived.contains("Arrived at Banker"), arrived);
        assertFalse(NpcFinder.hasTarget());
        // An all-zero queue means nothing is drawn once the target is cleared.
        assertEquals(new WorldFrame.Queued(0, 0, 0, 0), WorldFrame.run("frame"));
    }

    @Test
    void aTargetElsewhereDrawsNothingAndLeavingItsIslandClearsIt() {
        TestGame.joinSkyblock("Dwarven Mines", "The Forge");
        NpcFinder.setTargets(List.of(BANKER));
        // A target on another island draws nothing, but it stays set.
        assertEquals(new WorldFrame.Queued(0, 0, 0, 0), WorldFrame.run("move 0 64 0", "frame"));
        assertTrue(NpcFinder.hasTarget());

        TestGame.joinSkyblock("Hub", "Village");
        // Joining the target's island keeps the target.
        assertTrue(NpcFinder.hasTarget());
        // After 21 ticks with the tab area set to the Mines, leaving the Hub, the target is gone.
        TestGame.run("tab Area: Dwarven Mines | Profile: Apple", "tick 21");
        assertFalse(NpcFinder.hasTarget());
    }
}
