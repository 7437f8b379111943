package brinerix.bax.config;

import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import brinerix.bax.Launch;

/**
 * The config screen played with the mouse through the launcher (ImGui draws in schimgui's
 * flipFrame mixin). Window pixels: the General page's "HUD Background" switch at (527, 371), the
 * search box at (400, 153); searching "opacity" brings Misc's Ghost Players opacity slider (40 of
 * 0-100) to the General page's place, its knob at (551, 346).
 */
class BaxConfigScreenTest {

    @Test
    void aSwitchClickAndASliderDragFoundBySearchAreSaved(@TempDir Path dir) throws Exception {
        String out = Launch.run(dir, "http://127.0.0.1:9/api/v1", String.join("\n", "connect Hypixel BungeeCord",
                "/bax", "tick", "frame", "click 527 371", "click 400 153", "type opacity", "frame",
                "drag 551 346 615 346"));

        assertTrue(out.contains("[SCREEN] open BaxConfigScreen \"Bax\""), out);
        JsonObject saved = JsonParser.parseString(Files.readString(dir.resolve("config/bax.json"))).getAsJsonObject();
        assertFalse(saved.getAsJsonObject("general").get("hudBackground").getAsBoolean());
        // Without the search the slider is not under the pointer and the opacity would stay 40.
        assertEquals(100, saved.getAsJsonObject("misc").getAsJsonObject("ghostPlayers").get("opacity").getAsInt());
    }

    /**
     * Searching "tracked" shows Mob Health Display's combo at (570, 309); its popup, scrolled down,
     * has the custom entry box at (540, 264) and Add at (604, 264), a row lower per added entry.
     */
    @Test
    void customTrackedMobsAddedWithAddAndWithEnterAreSelectedAndSaved(@TempDir Path dir) throws Exception {
        Launch.run(dir, "http://127.0.0.1:9/api/v1", String.join("\n", "connect Hypixel BungeeCord",
                "/bax", "tick", "frame", "click 400 153", "type tracked", "frame", "click 570 309", "frame", "mouse 570 200",
                "scroll -10", "click 540 264", "type Bal", "click 604 264",
                // Add with the box empty adds nothing.
                "click 604 285", "click 540 285", "type Yeti", "key ENTER"));

        JsonObject mobs = JsonParser.parseString(Files.readString(dir.resolve("config/bax.json"))).getAsJsonObject()
                .getAsJsonObject("combat").getAsJsonObject("mobHealthDisplay");
        assertEquals("[\"Bal\",\"Yeti\"]", mobs.get("trackedMobsCustom").toString());
        assertEquals(12, mobs.getAsJsonArray("trackedMobs").size());
        assertTrue(mobs.get("trackedMobs").toString().endsWith("\"Bal\",\"Yeti\"]"));
    }
}
