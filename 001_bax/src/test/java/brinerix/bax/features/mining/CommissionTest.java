/*
 * Drives the commission feature through the scripted TestGame client: each test joins a SkyBlock
 * island, feeds tab-list and chat lines, then checks the printed frame output or the list parsed
 * by CommissionManager. Setup enables the HUD and the completion notification only after the first
 * TestGame.run has created the config. Teardown switches them off again because BaxClient.config
 * is static and shared by every test in the JVM. Every tab line is built from MINES_TAB, with
 * commission entries appended after the Commissions header, each starting with "| ".
 */
package brinerix.bax.features.mining;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import brinerix.bax.BaxClient;
import brinerix.bax.TestGame;

class CommissionTest {

    /**
     * The header ends with "Commissions: " so that appended "| Name: progress" entries become the
     * widget's lines.
     */
    private static final String MINES_TAB = "tab Area: Dwarven Mines | Profile: Apple | Commissions: ";

    @BeforeEach
    void enable() {
        // Starts the client, which loads the config.
        TestGame.run();
        // Both are off by default.
        BaxClient.config.mining.commissions.commissionhud = true;
        BaxClient.config.mining.commissions.completionNotification = true;
    }

    @AfterEach
    void disable() {
        // Reset here, or the flags would stay on for later tests using the same static config.
        BaxClient.config.mining.commissions.commissionhud = false;
        BaxClient.config.mining.commissions.completionNotification = false;
    }

    @Test
    void theHudDrawsTabListCommissionsAndChatCompletionOnTheMinesOnly() {
        TestGame.joinSkyblock("Dwarven Mines", "The Forge");
        // The tick reads the tab list and the frame draws the HUD, where the name and " 45%" come
        // out as separate strings, the percentage in #FFFF9000.
        String joined = TestGame.run(MINES_TAB + "| Mithril Miner: 45%", "tick", "frame");
        assertTrue(joined.contains("\"Mithril Miner\"") && joined.contains("#FFFF9000 \" 45%\""), joined);

        // The game's formatted completion line names the commission in upper case, and it still
        // matches the tracked "Mithril Miner" entry.
        String done = TestGame.run("chat §e§lMITHRIL MINER §r§eCommission Complete! Visit the King!", "frame");
        assertTrue(done.contains("[TITLE] §aCommission Complete!\n[SUBTITLE] Mithril Miner"), done);
        // Once complete, the name is drawn in #FF32CD32 and the percentage is no longer drawn.
        assertTrue(done.contains("#FF32CD32 \"Mithril Miner\"") && !done.contains("45%\""), done);

        TestGame.joinSkyblock("Hub", "Village");
        // The same commission line on the Hub must not reach the HUD there.
        String hub = TestGame.run("tab Area: Hub | Profile: Apple | Commissions: | Mithril Miner: 45%", "tick", "frame");
        // The title above may still show "Mithril Miner"; the HUD draws in the bridge layer.
        assertFalse(hub.lines().anyMatch(l -> l.contains("bax:hud_render_bridge") && l.contains("Mithril")), hub);
    }

    @Test
    void readsTheCommissionsWidgetLines() {
        TestGame.joinSkyblock("Dwarven Mines", "The Forge");
        // 45.5% becomes 0.455, DONE becomes progress 1.0 and completed, 120% gives 1.0 without
        // completing, and neither COMPLETED nor the Pickaxe Ability lines are read.
        TestGame.run(MINES_TAB + "| Mithril Miner: 45.5% | Goblin Slayer: DONE | Titanium Miner: 120% "
                + "| Raffle | COMPLETED | Pickaxe Ability: | Mining Speed Boost", "tick");

        // Each commission is flattened to "name progress progressText completed", so one list
        // comparison checks order and every field.
        List<String> read = CommissionManager.getCommissions().stream()
                .map(c -> c.name + " " + c.progress + " " + c.progressText + " " + c.completed).toList();
        // Over 100% is clamped, a line without progress keeps only its name, and the next header ends the widget.
        assertEquals(List.of("Mithril Miner 0.455 45.5% false", "Goblin Slayer 1.0 DONE true",
                "Titanium Miner 1.0 120% false", "Raffle 0.0  false"), read);
    }

    @Test
    void onlyTheGamesCompletionLineMarksACommissionAndTheTabListOverrulesIt() {
        TestGame.joinSkyblock("Dwarven Mines", "The Forge");
        TestGame.run(MINES_TAB + "| Mithril Miner: 45% | Goblin Slayer: 100%", "tick");

        // A player's chat message containing the phrase, and the bare phrase with no name, mark
        // nothing and show no title.
        String typed = TestGame.run("chat [MVP+] Steve: MITHRIL MINER Commission Complete!", "chat Commission Complete!");
        assertFalse(typed.contains("[TITLE]"), typed);
        // Index 0 is Mithril Miner, following the tab list's order.
        assertFalse(CommissionManager.getCommissions().get(0).completed);

        // A part of the name is enough.
        TestGame.run("chat GOBLIN Commission Complete!", "chat MITHRIL MINER Commission Complete!");
        assertTrue(CommissionManager.getCommissions().get(0).completed);
        assertTrue(CommissionManager.getCommissions().get(1).completed);

        // A rebuilt tab list keeps the chat mark only where it agrees.
        TestGame.run(MINES_TAB + "| Mithril Miner: 50% | Goblin Slayer: 100%", "tick");
        // 50% disagrees with the chat mark and clears it, while Goblin Slayer at 100% keeps its
        // mark.
        assertFalse(CommissionManager.getCommissions().get(0).completed);
        assertTrue(CommissionManager.getCommissions().get(1).completed);
    }
}
