/*
 * Checks the health bar drawn for tracked mobs from their armor-stand nametags. It shows the mob
 * name and its current and maximum health, reformatted. It also checks that a position and scale
 * from the legacy top-level config keys are used when the newer settings are at their default.
 */
package brinerix.bax.features.combat;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import brinerix.bax.Launch;
import brinerix.bax.TestGame;

class ElusiveHealthBarTest {

	@Test
	void drawsATrackedMobsNametagHealthAndSkipsUntrackedMobs() {
		TestGame.joinSkyblock("Hub", "Wizard Tower");
		String out = TestGame.run(
			"armorstand 5 64 5 | §8[§7Lv600§8] §cMinos Inquisitor §a1.5M§f/§a2M§c❤",
			"armorstand 6 64 5 | §8[§7Lv10§8] §cZombie §a100§f/§a100§c❤",
			"tick", "frame");

		assertTrue(out.contains("\"Minos Inquisitor\""), out);
		// 1.5M and 2M are shown in lowercase with one decimal, so 2M becomes 2.0m.
		assertTrue(out.contains("\"1.5m\"") && out.contains("\"2.0m\""), out);
		// The Zombie nametag parses the same way but is not tracked, so nothing is drawn for it.
		assertFalse(out.contains("\"Zombie\""), out);
	}

	@Test
	void aLegacyPositionAnchorAndScaleAreKeptWhenTheSimpleSettingsStayAtTheirDefault(@TempDir Path dir) throws Exception {
		Files.createDirectories(dir.resolve("config"));
		// The legacy keys sit at the top level of the file, written before launch so the client
		// reads them when it starts.
		Files.writeString(dir.resolve("config/bax.json"), "{\"healthBarPosition\": {\"x\": 40, \"y\": 50, \"scale\": 1.5},"
			+ " \"healthBarAnchor\": {\"horizontal\": \"RIGHT\", \"vertical\": \"BOTTOM\"}, \"_version\": 1}");
		String out = Launch.run(dir, Launch.api(), String.join("\n", "connect Hypixel BungeeCord",
			"sidebar §e§lSKYBLOCK | §7⏣ §bWizard Tower", "tab Area: Hub | Profile: Apple", "tick 21",
			"armorstand 5 64 5 | §8[§7Lv600§8] §cMinos Inquisitor §a1.5M§f/§a2M§c❤", "tick", "frame"));

		// 40 from the right and 50 from the bottom of the 427x240 GUI, at 1.5 times the size.
		assertTrue(out.contains("text 137 172 #FFFF4E4E \"Minos Inquisitor\""), out);
	}
}
