package brinerix.bax.features.npc;

import java.nio.file.Path;


import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import brinerix.bax.Launch;

/**
 * `/bax npc` on the Hub, played with the mouse through the launcher with the stand-in server in this
 * JVM. The list is the server's (stubs' npcs.json) sorted by island, then name: Bubu (Crimson Isle),
 * Puzzler (Dwarven Mines), Banker, Farm Merchant (Hub); window pixels: the search box at (400, 153),
 * the first row at (519, 219).
 */
class NpcFinderScreenTest {

    @Test
    void listsTheServersNpcsASearchNarrowsThemAndOneElsewhereWarps(@TempDir Path dir) throws Exception {
        String out = Launch.run(dir, Launch.api(), String.join("\n",
                "connect Hypixel BungeeCord", "sidebar §e§lSKYBLOCK | §7⏣ §bVillage",
                "tab Area: Hub | Profile: Apple", "tick 21", "sleep 500",
                "/bax npc", "tick", "frame", "click 519 219", "tick",
                "/bax npc", "tick", "frame", "click 400 153", "type puz", "frame", "click 519 219"));

        assertTrue(out.contains("[SCREEN] open NpcFinderScreen \"NPC Finder\""), out);
        // Unsearched, the first row is Bubu; searching "puz" leaves Puzzler alone in the first row.
        String sent = out.lines().filter(line -> line.startsWith("[SEND]")).toList().toString();
        assertEquals("[[SEND] /warp crimson, [SEND] /warp mines]", sent, out);
        assertTrue(out.contains("Warping to Bubu on Crimson Isle (1 location)"), out);
        assertTrue(out.contains("Warping to Puzzler on Dwarven Mines (1 location)"), out);
    }
}
