/*
 * Starts the program in a temporary directory holding a broken config and drives it with a script
 * through Launch.run. It then checks the printed output for mod, entrypoint, mixin and chat lines,
 * the log for a module count, and that the config was rewritten with a general section.
 */
package brinerix.bax;

import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.JsonParser;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertTrue;

/** Starts both mods through the stand-in launcher, as a user does, and drives them from a script. */
class LaunchTest {

    @Test
    void bothModsStartWithTheirMixinsAndReplaceAMalformedConfig(@TempDir Path dir) throws Exception {
        Files.createDirectories(dir.resolve("config"));
        // The config cannot be parsed, and the last assertion requires valid JSON in its place.
        Files.writeString(dir.resolve("config/bax.json"), "{ not json");
        String out = Launch.run(dir, "http://127.0.0.1:9/api/v1", String.join("\n", "connect Hypixel BungeeCord",
                "sidebar §e§lSKYBLOCK | §7⏣ §bThe Forge", "tab Area: Dwarven Mines", "tick 25",
                "chat §aWelcome to Hypixel SkyBlock!", "frame"));
        // Launch.run writes the log to stderr.txt, so it can be read once the run returns.
        String err = Files.readString(dir.resolve("stderr.txt"));

        for (String line : new String[]{"[MOD] schimgui 1.0.0", "[MOD] bax 1.0.0",
                "[ENTRYPOINT] main brinerix.bax.Bax done", "[ENTRYPOINT] main brinerix.schimgui.SchImGui done",
                "[ENTRYPOINT] client brinerix.schimgui.SchImGuiClient done",
                "[ENTRYPOINT] client brinerix.bax.BaxClient done",
                "[MIXIN] applied to net.minecraft.client.gui.Gui",
                "[MIXIN] applied to com.mojang.blaze3d.systems.RenderSystem",
                "[CHAT] §aWelcome to Hypixel SkyBlock!"}) {
            // The message carries the whole output, so a failure shows what was printed.
            assertTrue(out.contains(line), line + " missing in:\n" + out);
        }
        assertTrue(err.contains("Loaded 17 modules"), err);
        assertTrue(JsonParser.parseString(Files.readString(dir.resolve("config/bax.json")))
                .getAsJsonObject().has("general"));
    }
}
