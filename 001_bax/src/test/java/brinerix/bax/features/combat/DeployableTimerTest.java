/*
 * Checks the deployable timer HUD against armor stands spawned through the console. A flare is
 * found by its head texture and orbs by their name; timers are read in m:ss or bare seconds, one
 * type is shown when several are near, and expiry raises an alert. Each test reads the spawned
 * entity's id from the console's [ENTITY] output, so it can rename the stand or remove it
 * afterwards and leave nothing for later tests.
 */
package brinerix.bax.features.combat;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import brinerix.bax.BaxClient;
import brinerix.bax.TestGame;

class DeployableTimerTest {

    /** The "textures" value of an SOS Flare head: Base64 JSON naming the skin URL. */
    private static final String SOS_TEXTURE = Base64.getEncoder().encodeToString(
            ("{\"textures\":{\"SKIN\":{\"url\":\"http://textures.minecraft.net/texture/"
                    + "c0062cc98ebda72a6a4b89783adcef2815b483a01d73ea87b3df76072a89d13b\"}}}")
                    .getBytes(StandardCharsets.UTF_8));
    /**
     * Captures the number the console prints after a spawn; for "[ENTITY] 42 " it yields 42.
     */
    private static final Pattern ENTITY_ID = Pattern.compile("\\[ENTITY] (\\d+) ");

    @Test
    void showsAFlareFoundByItsSkullWithTimeLeftAndAlertsWhenItExpires() {
        TestGame.joinSkyblock("Hub", "Village");
        // The config object is shared by every test in the JVM, so the finally block turns this
        // off again.
        BaxClient.config.combat.deployableTimer.expireAlert = true;
        try {
            String flare = id(TestGame.run("armorstand 10 64 0 | §e0:06 | " + SOS_TEXTURE));

            String shown = TestGame.run("tick", "frame");
            assertTrue(shown.contains("\"SOS Flare\"") && shown.contains("\"0:06\""), shown);

            // A 0:00 timer is expired: the title fires and the flare leaves the HUD in the same
            // frame.
            String expired = TestGame.run("rename " + flare + " §e0:00", "frame");
            assertTrue(expired.contains("[TITLE]") && expired.contains("SOS Flare expired!"), expired);
            assertFalse(expired.contains("\"SOS Flare\""), expired);
            TestGame.run("remove " + flare);
        } finally {
            BaxClient.config.combat.deployableTimer.expireAlert = false;
        }
    }

    @Test
    void findsOrbsByNameReadsBothTimerFormsAndShowsTheHigherTypeInRange() {
        TestGame.joinSkyblock("Hub", "Village");
        // 1:05 is shown as written.
        String overflux = id(TestGame.run("armorstand 3 64 0 | §5Overflux §e1:05"));
        String first = TestGame.run("tick", "frame");
        assertTrue(first.contains("\"Overflux\"") && first.contains("\"1:05\""), first);

        // Plasmaflux comes first in the type order, and a bare "45s" is read as seconds.
        String plasmaflux = id(TestGame.run("armorstand -3 64 0 | §6Plasmaflux §e45s"));
        String both = TestGame.run("tick", "frame");
        assertTrue(both.contains("\"Plasmaflux\"") && both.contains("\"0:45\""), both);
        // With both in range, only one orb is drawn.
        assertFalse(both.contains("\"Overflux\""), both);

        // Both ranges are under 40 blocks.
        String away = TestGame.run("move 0 64 40", "frame");
        // From (0, 64, 40), Overflux at (3, 64, 0) is sqrt(9 + 1600), about 40.1 blocks away, and
        // Plasmaflux at (-3, 64, 0) is the same, so neither is drawn.
        assertFalse(away.contains("flux\""), away);
        TestGame.run("remove " + overflux, "remove " + plasmaflux);
    }

    /**
     * Fails with the console output if no id was printed, instead of returning nothing.
     */
    private static String id(String spawned) {
        Matcher m = ENTITY_ID.matcher(spawned);
        assertTrue(m.find(), spawned);
        return m.group(1);
    }
}
