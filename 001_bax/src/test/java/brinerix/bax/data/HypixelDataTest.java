/*
 * Checks how HypixelData turns the connection, sidebar and tab lines into SkyBlock, island,
 * location and profile state, and which events it posts for each change. The static block first
 * disconnects. It then registers one list for four event types, so events collects posts from
 * every test in the class, and tests clear it before counting. The last test checks that
 * Island.fromAreaName resolves every NPC island in NpcDatabase and maps each display name back to
 * its constant.
 */
package brinerix.bax.data;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import brinerix.bax.TestGame;
import brinerix.bax.event.BaxEvent;
import brinerix.bax.event.EventBus;
import brinerix.bax.event.types.IslandChangeEvent;
import brinerix.bax.event.types.LocationChangeEvent;
import brinerix.bax.event.types.ProfileJoinEvent;
import brinerix.bax.event.types.SkyblockJoinEvent;
import brinerix.bax.features.npc.NpcData;
import brinerix.bax.features.npc.NpcDatabase;

class HypixelDataTest {

    /**
     * Filled by the listeners registered below, which are never removed; tests clear it before the
     * posts they count.
     */
    private static final List<BaxEvent> events = new ArrayList<>();

    static {
        // Starts the class disconnected, so the first connect below is a fresh join.
        TestGame.run("disconnect");
        EventBus.register(SkyblockJoinEvent.class, events::add);
        EventBus.register(IslandChangeEvent.class, events::add);
        EventBus.register(LocationChangeEvent.class, events::add);
        EventBus.register(ProfileJoinEvent.class, events::add);
    }

    @Test
    void detectsSkyblockIslandLocationAndProfileAndPostsEachChangeOnce() {
        TestGame.run("disconnect", "connect Hypixel BungeeCord", "sidebar §e§lSKYBLOCK | §7⏣ §bThe Forge",
                "tab Area: Dwarven Mines | Profile: Apple");
        // Cleared after the connect lines but before any tick, so only posts made by detection are
        // counted.
        events.clear();
        TestGame.run("tick 20");
        // Detection waits 20 ticks after a join.
        assertFalse(HypixelData.isOnSkyblock());
        // Five more ticks bring the total to 25, past the delay that the assertion above is still
        // inside.
        TestGame.run("tick 5");

        assertTrue(HypixelData.isOnHypixel());
        assertTrue(HypixelData.isOnSkyblock());
        assertSame(Island.DWARVEN_MINES, HypixelData.getCurrentIsland());
        assertEquals("The Forge", HypixelData.getCurrentLocation().getDisplayName());
        assertEquals("Apple", HypixelData.getCurrentProfile());
        // One post per change, in this order: SkyBlock join, island, location, profile.
        assertEquals(List.of(SkyblockJoinEvent.class, IslandChangeEvent.class, LocationChangeEvent.class,
                ProfileJoinEvent.class), events.stream().map(Object::getClass).toList());

        // A new sidebar line in the same place is the same Location, so nothing is posted again.
        TestGame.run("sidebar §e§lSKYBLOCK | §7⏣ §bThe Forge | Purse: 5", "tick 3");
        assertEquals(4, events.size());
        // Index 1 is the island change from the first detection, by the order asserted above.
        IslandChangeEvent change = (IslandChangeEvent) events.get(1);
        assertSame(Island.DWARVEN_MINES, change.getNewIsland());
    }

    @Test
    void otherServersAndUnknownAreasAreNotTakenForSkyblockIslands() {
        // The same sidebar and tab text on a non-Hypixel server: even after 25 ticks it is not
        // SkyBlock, and the island stays UNKNOWN.
        TestGame.run("disconnect", "connect Vanilla", "sidebar §e§lSKYBLOCK | §7⏣ §bVillage",
                "tab Area: Hub", "tick 25");
        assertFalse(HypixelData.isOnSkyblock());
        assertSame(Island.UNKNOWN, HypixelData.getCurrentIsland());

        TestGame.joinSkyblock("Hub", "Village");
        assertSame(Island.HUB, HypixelData.getCurrentIsland());
        // An unrecognised area keeps the island; a dungeon widget names the island after "Dungeon: ".
        TestGame.run("tab Area: Somewhere New", "tick");
        assertSame(Island.HUB, HypixelData.getCurrentIsland());
        TestGame.run("tab Dungeon: Catacombs", "tick");
        assertSame(Island.CATACOMBS, HypixelData.getCurrentIsland());

        TestGame.run("disconnect", "tick");
        assertFalse(HypixelData.isOnHypixel());
        // One tick after the disconnect, the location is cleared to null as well.
        assertNull(HypixelData.getCurrentLocation());
    }

    @Test
    void everyNpcIslandResolvesAndRoundTrips() {
        // Each NPC island string must map to a known Island, and that Island's display name must
        // map back to the same constant.
        for (NpcData npc : NpcDatabase.getAll()) {
            Island island = Island.fromAreaName(npc.island());
            assertTrue(island != Island.UNKNOWN, npc.island());
            assertSame(island, Island.fromAreaName(island.getDisplayName()));
        }
        assertSame(Island.UNKNOWN, Island.fromAreaName("Unknown Place"));
        // Repeated lookups of one name give the same Location instance.
        assertSame(Island.HUB.findLocation("Village"), Island.HUB.findLocation("Village"));
    }
}
