package brinerix.bax.hud;

import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import brinerix.bax.Launch;

/**
 * "Edit HUD Layout" (window pixels (463, 272) on the config screen) opens the HUD editor; the
 * deployable timer's preview sits at GUI (5, 70), 100x17, so window pixel (100, 156) grabs it.
 */
class HudEditorScreenTest {

    @Test
    void editHudLayoutOpensTheEditorAndADragIsSaved(@TempDir Path dir) throws Exception {
        String out = Launch.run(dir, "http://127.0.0.1:9/api/v1", String.join("\n", "connect Hypixel BungeeCord",
                "/bax", "tick", "frame", "click 463 272", "drag 100 156 300 300"));

        assertTrue(out.contains("[SCREEN] open HudEditorScreen \"HUD Editor\""), out);
        // Moved by 100x72 GUI pixels to (105, 142): its centre is below the middle, so it is kept
        // from the bottom edge, 240 - 142 - 17 = 81.
        JsonObject timer = JsonParser.parseString(Files.readString(dir.resolve("config/bax.json"))).getAsJsonObject()
                .getAsJsonObject("hudStates").getAsJsonObject("deployable_timer");
        assertEquals("{\"x\":105,\"y\":81,\"scale\":1.0}", timer.get("position").toString());
        assertEquals("{\"horizontal\":\"LEFT\",\"vertical\":\"BOTTOM\"}", timer.get("anchor").toString());
    }
}
