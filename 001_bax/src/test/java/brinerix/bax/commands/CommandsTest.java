/*
 * Drives the client's commands and the config key through TestGame's console, each test starting
 * from a fresh Hub SkyBlock join. /lava is checked in three places: the in-memory config, the chat
 * reply and the saved config/bax.json. Screen commands are checked to open only on the following
 * tick. /bax high is checked to be refused while AuthUtils denies the permission.
 */
package brinerix.bax.commands;

import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.JsonParser;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import brinerix.bax.BaxClient;
import brinerix.bax.TestGame;
import brinerix.bax.utils.AuthUtils;

/** The client commands and the config key, typed and pressed through the console. */
class CommandsTest {

    /**
     * Runs before every test, so each command sees a SkyBlock context; joinSkyblock reconnects and
     * ticks past the detection delay.
     */
    @BeforeEach
    void join() {
        TestGame.joinSkyblock("Hub", "Village");
    }

    @Test
    void lavaFlipsTranslucentLavaSavesItAndAnswersInChat() throws Exception {
        // The config is shared by every test in the JVM, so the starting value can be either and
        // the expectations are built from it.
        boolean before = BaxClient.config.fishing.translucentLava.enabled;

        String shown = TestGame.run("/lava");

        assertEquals(!before, BaxClient.config.fishing.translucentLava.enabled);
        assertTrue(shown.contains("[CHAT] §8[§bBax§8] §7Translucent lava " + (before ? "§cdisabled" : "§aenabled")), shown);
        // The toggle answers locally; no [SEND] line means nothing was sent to the server.
        assertFalse(shown.contains("[SEND]"), shown);
        assertEquals(!before, JsonParser.parseString(Files.readString(Path.of("config/bax.json"))).getAsJsonObject()
                .getAsJsonObject("fishing").getAsJsonObject("translucentLava").get("enabled").getAsBoolean());
        // Flipping it back leaves the shared config as it was for later tests.
        TestGame.run("/lava");
        assertEquals(before, BaxClient.config.fishing.translucentLava.enabled);
    }

    @Test
    void commandsAndRightShiftOpenTheirScreensAtTheNextTick() {
        assertTrue(TestGame.run("/bax").isEmpty());
        // /bax alone printed nothing, so the screen opens on this tick; ESCAPE closes it, so the
        // next line starts with no screen open.
        assertTrue(TestGame.run("tick", "key ESCAPE").startsWith("[SCREEN] open BaxConfigScreen"));
        assertTrue(TestGame.run("key RIGHT_SHIFT", "tick", "key ESCAPE").startsWith("[SCREEN] open BaxConfigScreen"));
        assertTrue(TestGame.run("/bax npc", "tick", "key ESCAPE").startsWith("[SCREEN] open NpcFinderScreen"));
        assertTrue(TestGame.run("/baxgui", "tick", "key ESCAPE").startsWith("[SCREEN] open HudEditorScreen"));
    }

    @Test
    void baxHighIsNotOfferedWhileThePermissionIsRefused() {
        String shown = TestGame.run("/bax high", "tick");

        // With the permission refused, high is not offered, so the parser answers with its
        // incorrect-argument error underlining high.
        assertFalse(AuthUtils.isAllowed());
        assertTrue(shown.startsWith("[CHAT] §cIncorrect argument for command\n[CHAT] §7bax §c§nhigh"), shown);
        assertFalse(shown.contains("[SCREEN]") || shown.contains("[SEND]"), shown);
    }
}
