package brinerix.bax.mixin;

import java.nio.file.Path;
import java.util.function.Consumer;

import com.google.gson.JsonObject;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import brinerix.bax.Launch;

/**
 * The rendering tweaks (R1-R4) and the vanilla HUD offsets (C4), through the launcher so the
 * mixins apply. Two starts run the same script: one with every tweak on, one with them off and the
 * offsets set; each test reads its part of both.
 */
class RenderTweaksTest {

	// A tab-listed player with a version 4 UUID, and one whose name-derived UUID is version 3 (as
	// server-side NPCs have). The held item's name is shown for 40 ticks and fades over the last 10.
	private static final String SCRIPT = "connect Hypixel BungeeCord\ntab Area: Hub | Profile: Apple\n"
		+ "player Ghosty 3 64 3 | 6f1d0a3c-2b4e-4c8a-9d5f-1a2b3c4d5e6f\nplayer Npc 5 64 5\n"
		+ "item 0 diamond_sword | §bHyperion\nstats 5 100\nbossbar §cWither\nactionbar §c100/100❤\n"
		+ "tick 2\nframe\ntick 33\nframe\ntick 10\nframe\n"
		+ "tooltip 200 100" + " | line".repeat(30) + "\nframe\n/lava\ntick\nframe\n";

	/**
	 * The frames of each start, in order: [1] early, [2] fading, [3] after the name's time, [4] the
	 * tooltip, [5] after /lava toggled translucent lava.
	 */
	private static String[] on;
	private static String[] off;

	@BeforeAll
	static void start(@TempDir Path dir) throws Exception {
		on = frames(dir.resolve("on"), json -> {
			JsonObject fishing = json.getAsJsonObject("fishing");
			fishing.getAsJsonObject("translucentLava").addProperty("enabled", true);
			fishing.getAsJsonObject("translucentLava").addProperty("tintColor", 0xFF112233);
			fishing.getAsJsonObject("translucentWater").addProperty("enabled", true);
			fishing.getAsJsonObject("translucentWater").addProperty("tintColor", 0xFF445566);
			JsonObject misc = json.getAsJsonObject("misc");
			misc.addProperty("alwaysShowItemName", true);
			misc.getAsJsonObject("ghostPlayers").addProperty("enabled", true);
			misc.getAsJsonObject("ghostPlayers").addProperty("opacity", 40);
			for (String hide : misc.getAsJsonObject("hideHudElements").keySet()) {
				misc.getAsJsonObject("hideHudElements").addProperty(hide, true);
			}
		});
		off = frames(dir.resolve("off"), json -> {
			json.getAsJsonObject("misc").addProperty("tooltipRescaling", false);
			for (String part : json.getAsJsonObject("vanillaHudLayout").keySet()) {
				json.getAsJsonObject("vanillaHudLayout").getAsJsonObject(part).addProperty("x", 10);
				json.getAsJsonObject("vanillaHudLayout").getAsJsonObject(part).addProperty("y", -5);
			}
		});
	}

	/** Starts with the default config changed by edit and splits what the frames drew. */
	private static String[] frames(Path dir, Consumer<JsonObject> edit) throws Exception {
		Launch.writeConfig(dir, edit);
		// Every frame starts with the world pass, whose first line is the chunks' water.
		return Launch.run(dir, "http://127.0.0.1:9/api/v1", SCRIPT).split("\\[DRAW] world fluid minecraft:water ");
	}

	@Test
	void translucentLavaUsesTheTintedWaterModelAndTintedWaterItsColour() {
		assertTrue(on[1].contains("world fluid minecraft:lava bax:water_lava minecraft:block/water_still tint #FF112233 transparent=true"), on[1]);
		assertTrue(on[1].startsWith("bax:tinted_water minecraft:block/water_still tint #FF445566"), on[1]);
		assertTrue(off[1].contains("world fluid minecraft:lava bax:vanilla_lava minecraft:block/lava_still tint none transparent=false"), off[1]);
		assertTrue(off[1].startsWith("bax:vanilla_water minecraft:block/water_still tint #FF3F76E4"), off[1]);
		// Toggled in the running game, the next frame's chunks are rebuilt with the other model.
		assertTrue(on[5].contains("world fluid minecraft:lava bax:vanilla_lava minecraft:block/lava_still tint none transparent=false"), on[5]);
		assertTrue(off[5].contains("world fluid minecraft:lava bax:water_lava minecraft:block/water_still tint #FF3F76E4 transparent=true"), off[5]);
	}

	@Test
	void eachHideOptionRemovesItsPart() {
		for (String part : new String[] {"armor_bar", "health_bar", "food_bar", "air_bar", "boss_bar", "info_bar"}) {
			assertFalse(on[1].contains("minecraft:" + part + " "), part + "\n" + on[1]);
			assertTrue(off[1].contains("minecraft:" + part + " "), part + "\n" + off[1]);
		}
	}

	@Test
	void heldItemNameStaysWithAlwaysShowAndTallTooltipsAreScaledToFit() {
		assertTrue(on[3].contains("minecraft:held_item_tooltip text 189 181 #FFFFFFFF \"§bHyperion\""), on[3]);
		assertTrue(off[1].contains("minecraft:held_item_tooltip text 199 176 #FFFFFFFF \"§bHyperion\""), off[1]);
		// 6 ticks left: alpha 6 * 256 / 10.
		assertTrue(off[2].contains("minecraft:held_item_tooltip text 199 176 #99FFFFFF \"§bHyperion\""), off[2]);
		assertFalse(off[3].contains("held_item_tooltip"), off[3]);

		// 30 lines are 299 px tall on a 240 px screen: scaled by 232 / 299 from 4 px to 236 px.
		assertTrue(on[4].contains("tooltip tooltip 212 4 \"line\" scale 0.78\n"), on[4]);
		assertTrue(on[4].contains("tooltip tooltip 212 229 \"line\" scale 0.78\n"), on[4]);
		assertTrue(off[4].contains("tooltip tooltip 212 294 \"line\"\n"), off[4]);
	}

	@Test
	void ghostPlayersAreDrawnAtTheConfiguredOpacity() {
		assertTrue(on[1].contains("world avatar Ghosty 3.0 64.0 3.0 invisible=true alpha=0.40"), on[1]);
		assertTrue(on[1].contains("world avatar Npc 5.0 64.0 5.0 invisible=false alpha=1.00"), on[1]);
		assertTrue(off[1].contains("world avatar Ghosty 3.0 64.0 3.0 invisible=false alpha=1.00"), off[1]);
	}

	@Test
	void vanillaOffsetsMoveTheirParts() {
		// Unmoved (the start with every tweak on has no offsets), the hotbar fill starts at 122 218 and
		// the action bar at 189 172; the armor row at 122 191, the hearts at 122 201, the food at
		// 223 201 and the boss bar's name at 195 3. Each offset here is 10 right and 5 up.
		assertTrue(on[1].contains("minecraft:hotbar fill 122 218 304 240"), on[1]);
		assertTrue(off[1].contains("minecraft:hotbar fill 132 213 314 235"), off[1]);
		assertTrue(off[1].contains("minecraft:hotbar item 135 216 minecraft:diamond_sword"), off[1]);
		assertTrue(off[1].contains("minecraft:armor_bar fill 132 186 213 195"), off[1]);
		assertTrue(off[1].contains("minecraft:health_bar fill 132 196 213 205"), off[1]);
		assertTrue(off[1].contains("minecraft:food_bar fill 233 196 314 205"), off[1]);
		assertTrue(off[1].contains("minecraft:boss_bar text 205 -2 #FFFFFFFF \"§cWither\""), off[1]);
		assertTrue(off[1].contains("minecraft:overlay_message text 199 167 #FFFFFFFF \"§c100/100❤\""), off[1]);
		assertTrue(on[1].contains("minecraft:overlay_message text 189 172 #FFFFFFFF \"§c100/100❤\""), on[1]);
	}
}
