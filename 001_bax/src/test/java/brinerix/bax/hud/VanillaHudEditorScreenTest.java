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
 * "Edit Vanilla HUD Layout" (window pixels (490, 305) on the config screen) opens the vanilla HUD
 * editor; the hotbar's box sits at GUI (122, 218), 182x22, so window pixel (426, 458) grabs it.
 */
class VanillaHudEditorScreenTest {

    @Test
    void aDragMovesTheHotbarsOffsetAndIsSaved(@TempDir Path dir) throws Exception {
        String out = Launch.run(dir, "http://127.0.0.1:9/api/v1", String.join("\n", "connect Hypixel BungeeCord",
                "/bax", "tick", "frame", "click 490 305", "drag 426 458 526 358"));

        assertTrue(out.contains("[SCREEN] open VanillaHudEditorScreen \"Vanilla HUD Editor\""), out);
        // Dragged by 50 GUI pixels right and up.
        JsonObject layout = JsonParser.parseString(Files.readString(dir.resolve("config/bax.json"))).getAsJsonObject()
                .getAsJsonObject("vanillaHudLayout");
        assertEquals("{\"x\":50,\"y\":-50}", layout.get("hotbar").toString());
        assertEquals("{\"x\":0,\"y\":0}", layout.get("health").toString());
    }
}
