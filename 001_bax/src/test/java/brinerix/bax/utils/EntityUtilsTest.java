/*
 * Checks EntityUtils.parseHealth, which reads current and maximum health from nametag text, and
 * parseMobName, which reduces that text to the mob's name.
 */
package brinerix.bax.utils;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class EntityUtilsTest {

    @Test
    void healthReadsSuffixesCommasAndEitherHeartPosition() {
        // Colour codes are skipped and "1.5M" becomes 1,500,000.
        assertArrayEquals(new double[]{1_500_000, 2_000_000}, EntityUtils.parseHealth("§cBoss §a1.5M§f/§a2M§c❤"));
        // Commas, a lower-case "b" suffix and the other heart symbol are read too.
        assertArrayEquals(new double[]{12_345, 3_000_000_000d}, EntityUtils.parseHealth("Mob 12,345/3b♥"));
        // The heart may also come before the numbers.
        assertArrayEquals(new double[]{750, 1_000}, EntityUtils.parseHealth("§c❤ 750/1k"));
        // No heart, or a max of zero, is not a health display.
        assertNull(EntityUtils.parseHealth("Zombie 100/100"));
        assertNull(EntityUtils.parseHealth("Zombie 100/0❤"));
        // Formatting goes back with a lower-case suffix.
        assertEquals("1.5m", NumberUtils.formatSuffixed(1_500_000));
    }

    @Test
    void mobNameDropsLevelHealthAndSymbols() {
        // The level tag, the symbol and the health text are all removed.
        assertEquals("Minos Inquisitor", EntityUtils.parseMobName("§8[§7Lv600§8] §c✿ Minos Inquisitor §a1.5M§f/§a2M§c❤"));
        // With no name left, the result falls back to "Mob".
        assertEquals("Mob", EntityUtils.parseMobName("§a100/100❤"));
    }
}
