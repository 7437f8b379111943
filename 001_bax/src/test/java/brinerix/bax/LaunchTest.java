package brinerix.bax;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import com.google.gson.JsonParser;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Starts both mods through the stand-in launcher, as a user does, and drives them from a script. */
class LaunchTest {

    @Test
    void bothModsStartWithTheirMixinsAndReplaceAMalformedConfig(@TempDir Path dir) throws Exception {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/bax.json"), "{ not json");
        String script = String.join("\n", "connect Hypixel BungeeCord", "sidebar §e§lSKYBLOCK | §7⏣ §bThe Forge",
                "tab Area: Dwarven Mines", "tick 25", "chat §aWelcome to Hypixel SkyBlock!", "frame", "quit", "");

        Process process = new ProcessBuilder(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Dbax.apiUrl=http://127.0.0.1:9/api/v1",
                // The test classes hold test modules of their own; the program is started without them.
                "-cp", Arrays.stream(System.getProperty("java.class.path").split(File.pathSeparator))
                        .filter(entry -> !entry.endsWith("test-classes")).collect(Collectors.joining(File.pathSeparator)),
                "standin.launch.Launcher")
                .directory(dir.toFile())
                .redirectError(dir.resolve("stderr.txt").toFile())
                .start();
        process.getOutputStream().write(script.getBytes(StandardCharsets.UTF_8));
        process.getOutputStream().close();
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        String err = Files.readString(dir.resolve("stderr.txt"));

        assertEquals(0, process.exitValue(), out + err);
        for (String line : new String[]{"[MOD] schimgui 1.0.0", "[MOD] bax 1.0.0",
                "[ENTRYPOINT] main brinerix.bax.Bax done", "[ENTRYPOINT] main brinerix.schimgui.SchImGui done",
                "[ENTRYPOINT] client brinerix.schimgui.SchImGuiClient done",
                "[ENTRYPOINT] client brinerix.bax.BaxClient done",
                "[MIXIN] applied to net.minecraft.client.gui.Gui",
                "[MIXIN] applied to com.mojang.blaze3d.systems.RenderSystem",
                "[CHAT] §aWelcome to Hypixel SkyBlock!"}) {
            assertTrue(out.contains(line), line + " missing in:\n" + out);
        }
        assertTrue(err.contains("Loaded 10 modules"), err);
        assertTrue(JsonParser.parseString(Files.readString(dir.resolve("config/bax.json")))
                .getAsJsonObject().has("general"));
    }
}
