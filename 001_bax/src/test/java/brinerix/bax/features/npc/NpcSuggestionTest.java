package brinerix.bax.features.npc;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;


import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import brinerix.bax.Launch;
import standin.api.ApiServer;

/**
 * The NPC finder's suggestion form on the Hub, played with the mouse through the launcher at
 * --width 1920 --height 1080 (schimgui's font scale 1.0, the designed layout) with the stand-in server
 * in this JVM. Window pixels: "Suggest" at (1404, 185); in the form (the island filled in as "Hub"),
 * the name field at (960, 290) and "Submit Suggestion" at (588, 620).
 */
class NpcSuggestionTest {

    @Test
    void submitRefusesAnEmptyNameAndPostsOneSuggestionWithIt(@TempDir Path dir) throws Exception {
        int before = ApiServer.RECEIVED.size();
        String out = Launch.run(dir, Launch.api(), String.join("\n",
                "connect Hypixel BungeeCord", "sidebar §e§lSKYBLOCK | §7⏣ §bVillage",
                "tab Area: Hub | Profile: Apple", "tick 21", "sleep 500",
                "/bax npc", "tick", "frame", "click 1404 185",
                "click 588 620", "sleep 500",
                "click 960 290", "type Test Npc", "click 588 620", "sleep 1000"),
                false, List.of("--width", "1920", "--height", "1080"));

        assertTrue(out.contains("[SCREEN] open NpcFinderScreen \"NPC Finder\""), out);
        assertFalse(out.contains("[ERROR]"), out);
        // With the name empty the form sends nothing (a request the server refused would log a failure).
        assertFalse(Files.readString(dir.resolve("stderr.txt")).contains("npc suggestion fail"));
        List<String> posts = ApiServer.RECEIVED.subList(before, ApiServer.RECEIVED.size());
        assertEquals(1, posts.size(), posts.toString());
        assertTrue(posts.get(0).startsWith("npc-suggestion {\"name\":\"Test Npc\",\"island\":\"Hub\",\"description\":\"\","
                + "\"x\":0.0,\"y\":64.0,\"z\":0.0,\"submitted_by\":\"Player\""), posts.get(0));
    }
}
