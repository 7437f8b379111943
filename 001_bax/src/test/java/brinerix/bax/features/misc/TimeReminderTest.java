/*
 * Checks the night reminder by feeding sidebar lines whose clock entry is read on each tick, then
 * counting the [TITLE] lines printed. Setup enables the static config flag and joins the Hub
 * before each test, and teardown clears the flag. The helpers build a sidebar script around one
 * time and filter or count output text.
 */
package brinerix.bax.features.misc;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

import brinerix.bax.BaxClient;
import brinerix.bax.TestGame;

class TimeReminderTest {

    @BeforeEach
    void enable() {
        // Starts the client, which loads the config.
        TestGame.run();
        // Off by default.
        BaxClient.config.misc.nightReminder = true;
        TestGame.joinSkyblock("Hub", "Village");
    }

    @AfterEach
    void disable() {
        BaxClient.config.misc.nightReminder = false;
    }

    @Test
    void theSidebarClockPassingSixPmShowsNightInOneHourOnce() {
        String shown = TestGame.run(clock("5:50pm §e☀"), "tick", clock("6:00pm §b☽"), "tick",
                clock("6:05pm §b☽"), "tick");
        // 6:00pm fires the alert, and 6:05pm, still inside the same window, must not fire it
        // again.
        assertEquals(1, count(shown, "[TITLE] §6Night in 1h"), shown);
    }

    @Test
    void eachAlertFiresInItsTenMinuteWindowAndRearmsOnceOutside() {
        // Only three titles appear: 6:10pm already lies past the ten minutes starting at 6:00pm,
        // so it shows no "Night in 1h".
        String shown = TestGame.run(clock("4:00am"), "tick", clock("5:09am"), "tick", clock("6:10pm"), "tick",
                clock("7:00pm"), "tick", clock("6:00PM"), "tick");
        // Upper-case PM is not read.
        assertEquals("[TITLE] §bDay in 1h\n[TITLE] §bDaytime!\n[TITLE] §6Nighttime!\n", titles(shown));

        // Leaving the window re-arms the alert.
        String again = TestGame.run(clock("6:09pm"), "tick", clock("6:20pm"), "tick", clock("6:00pm"), "tick");
        // 6:09pm is the window's last minute and fires, 6:20pm lies outside and re-arms the alert,
        // then 6:00pm fires it again: two titles.
        assertEquals(2, count(again, "[TITLE] §6Night in 1h"), again);
    }

    private static String clock(String time) {
        // The time is the third sidebar entry; the season and location entries stay fixed.
        return "sidebar §e§lSKYBLOCK | §7Late Summer 12th | §7" + time + " | §7⏣ §bVillage";
    }

    private static String titles(String printed) {
        StringBuilder sb = new StringBuilder();
        for (String line : printed.split("\n")) {
            if (line.startsWith("[TITLE]")) sb.append(line).append('\n');
        }
        return sb.toString();
    }

    private static int count(String text, String part) {
        // A limit of -1 keeps trailing empty pieces, so n matches always give n+1 pieces, and
        // quoting makes § and the brackets literal.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }
}
