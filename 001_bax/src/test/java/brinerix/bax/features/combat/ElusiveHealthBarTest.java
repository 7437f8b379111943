package brinerix.bax.features.combat;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
		assertTrue(out.contains("\"1.5m\"") && out.contains("\"2.0m\""), out);
		assertFalse(out.contains("\"Zombie\""), out);
	}
}
