/*
 * Checks the equipment display, which reads the slots of the Your Equipment and Stats menu into a
 * saved list and draws those items on the HUD. The first test launches twice in the same
 * directory, showing that the list and a changed colour preset load from disk. The second uses the
 * shared game to check placeholder panes, a reopened menu with no items yet, and the lore and
 * texture that are saved.
 */
package brinerix.bax.features.combat;

import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import brinerix.bax.BaxClient;
import brinerix.bax.Launch;
import brinerix.bax.TestGame;
import brinerix.bax.utils.DataPaths;

class EquipmentDisplayTest {

	/**
	 * Console lines for a Hub SkyBlock connection, joined with later lines into one Launch.run
	 * script.
	 */
	private static final String JOIN = "connect Hypixel BungeeCord\nsidebar §e§lSKYBLOCK | §7⏣ §bVillage\n"
		+ "tab Area: Hub | Profile: Apple\n";
	/**
	 * A six-row chest with the equipment menu's title.
	 */
	private static final String MENU = "container 6 | Your Equipment and Stats\n";

	@Test
	void drawsTheMenusItemsAndAfterARestartLoadsThemWithANewPreset(@TempDir Path dir) throws Exception {
		// The display is off by default; the user's config turns it on.
		JsonObject eq = new JsonObject();
		// Copies misc.equipmentDisplay from the config handed in, then turns it on with both
		// presets DEFAULT; eq is kept so the second run can change it.
		Launch.writeConfig(dir, config -> {
			eq.asMap().putAll(config.getAsJsonObject("misc").getAsJsonObject("equipmentDisplay").asMap());
			eq.addProperty("enabled", true);
			eq.addProperty("colorPreset", "DEFAULT");
			eq.addProperty("lastAppliedPreset", "DEFAULT");
			config.getAsJsonObject("misc").add("equipmentDisplay", eq);
		});

		// Slots 10, 19, 28 and 37 hold the four pieces; the menu stays open for four ticks, then
		// closes before the frame.
		String first = Launch.run(dir, "http://127.0.0.1:9/api/v1", JOIN + MENU + "item 10 player_head | §6Necklace\nitem 19 leather_chestplate | §5Cloak\n"
			+ "item 28 gray_stained_glass_pane | §7Empty Belt Slot\nitem 37 leather_boots | §9Gloves\n"
			+ "tick 4\nclose\ntick\nframe\n");
		// Pieces are drawn at x 10, with y stepping 18 per piece: 160 necklace, 178 cloak, 196
		// belt.
		assertTrue(first.contains("hud_render_bridge item 10 160 minecraft:player_head 1 \"§6Necklace\""), first);
		// The belt slot held a placeholder pane, which is not drawn.
		assertFalse(first.contains("hud_render_bridge item 10 196"), first);

		// Only the preset changes in the saved file; the second run opens no menu, so the boots
		// can only come from the saved list.
		eq.addProperty("colorPreset", "DRACULA");
		JsonObject saved = JsonParser.parseString(Files.readString(dir.resolve("config/bax.json"))).getAsJsonObject();
		saved.getAsJsonObject("misc").add("equipmentDisplay", eq);
		Files.writeString(dir.resolve("config/bax.json"), saved.toString());

		String second = Launch.run(dir, "http://127.0.0.1:9/api/v1", JOIN + "tick\nframe\n");
		assertTrue(second.contains("minecraft:leather_boots 1 \"§9Gloves\""), second);
		// Dracula's background.
		assertTrue(second.contains("#F2282A36"), second);
	}

	@Test
	void skipsPlaceholdersKeepsItemsOverAnUnfilledMenuAndSavesLoreAndTexture() throws Exception {
		TestGame.joinSkyblock("Hub", "Village");
		// The config is shared, so the finally block switches the display back off.
		BaxClient.config.misc.equipmentDisplay.enabled = true;
		try {
			// Slot 10 carries a texture value and a lore line; slot 19 holds a locked placeholder
			// pane.
			TestGame.run(MENU, "item 10 player_head 1 dGV4dHVyZQ== | §6Necklace | §7Health §a+50",
				"item 19 gray_stained_glass_pane | §7Locked Cloak Slot", "tick 4", "close", "tick");
			// A menu whose items have not arrived yet must not wipe what was read before.
			String again = TestGame.run(MENU, "tick 4", "close", "tick", "frame");
			assertTrue(again.contains("hud_render_bridge item 10 160 minecraft:player_head 1 \"§6Necklace\""), again);
			assertFalse(again.contains("hud_render_bridge item 10 178"), again);

			// One entry per piece, four in all; the skipped placeholder is saved as JSON null at
			// index 1.
			JsonArray saved = JsonParser.parseString(Files.readString(DataPaths.EQUIPMENT)).getAsJsonArray();
			assertEquals(4, saved.size());
			String necklace = saved.get(0).toString();
			assertTrue(necklace.contains("§7Health §a+50") && necklace.contains("dGV4dHVyZQ=="), necklace);
			assertTrue(saved.get(1).isJsonNull(), saved.toString());
		} finally {
			BaxClient.config.misc.equipmentDisplay.enabled = false;
		}
	}
}
