/*
 * Watches scoreboard updates for an in-game clock line and sends a notification once as the time
 * enters each of four windows: one hour before night, night, one hour before day, and day. Each
 * window has its own flag, so an alert fires once per pass through its window and can fire again
 * on a later pass.
 */
package brinerix.bax.features.misc;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import brinerix.bax.BaxClient;
import brinerix.bax.event.HandleEvent;
import brinerix.bax.event.types.ScoreboardUpdateEvent;
import brinerix.bax.module.BaxModule;
import brinerix.bax.utils.Utils;

@BaxModule("Time Reminder")
public class TimeReminder {

    /**
     * Matches text like "7:05pm" anywhere in a line: lowercase am/pm with no space before it.
     */
    private static final Pattern TIME_PATTERN =
            Pattern.compile("(\\d{1,2}):(\\d{2})(am|pm)");

    /**
     * Each flag is true while its alert has fired and the time is still inside that window; it
     * goes false again once a later update falls outside.
     */
    private boolean alertedNightSoon = false;
    private boolean alertedNight = false;
    private boolean alertedDaySoon = false;
    private boolean alertedDay = false;

    @HandleEvent
    public void onScoreboardUpdate(ScoreboardUpdateEvent event) {
        // When the setting is off, nothing is checked and the flags keep their last values.
        if (!BaxClient.config.misc.nightReminder) return;

        for (String line : event.getLines()) {
            Matcher m = TIME_PATTERN.matcher(line);
            if (!m.find()) continue;

            int hour = Integer.parseInt(m.group(1));
            int minute = Integer.parseInt(m.group(2));
            boolean pm = m.group(3).equals("pm");
            // Converts to 24-hour: 12am becomes 0, 12pm stays 12, and 7pm becomes 19, so 7:00pm
            // gives 19*60 = 1140.
            int hour24 = (hour == 12) ? (pm ? 12 : 0) : (pm ? hour + 12 : hour);
            int totalMinutes = hour24 * 60 + minute;

            // Night in 1h: ~6pm = 1080, Night: 7pm = 1140
            // Day in 1h: ~4am = 240, Day: 5am = 300
            int NIGHT_SOON_ALERT = 1080; // 6:00pm
            // The window covers ten minutes, 1080 to 1089, so 6:00pm through 6:09pm; scoreboard
            // updates within it alert only once.
            if (totalMinutes >= NIGHT_SOON_ALERT && totalMinutes < NIGHT_SOON_ALERT + 10) {
                if (!alertedNightSoon) {
                    Utils.sendNotification("Night in 1h", "", 40, Utils.NotificationType.WARNING);
                    alertedNightSoon = true;
                }
            } else {
                alertedNightSoon = false;
            }

            int NIGHT_ALERT = 1140; // 7:00pm
            if (totalMinutes >= NIGHT_ALERT && totalMinutes < NIGHT_ALERT + 10) {
                if (!alertedNight) {
                    Utils.sendNotification("Nighttime!", "", 40, Utils.NotificationType.WARNING);
                    alertedNight = true;
                }
            } else {
                alertedNight = false;
            }

            int DAY_SOON_ALERT = 240; // 4:00am
            if (totalMinutes >= DAY_SOON_ALERT && totalMinutes < DAY_SOON_ALERT + 10) {
                if (!alertedDaySoon) {
                    Utils.sendNotification("Day in 1h", "", 40, Utils.NotificationType.INFO);
                    alertedDaySoon = true;
                }
            } else {
                alertedDaySoon = false;
            }

            int DAY_ALERT = 300; // 5:00am
            if (totalMinutes >= DAY_ALERT && totalMinutes < DAY_ALERT + 10) {
                if (!alertedDay) {
                    Utils.sendNotification("Daytime!", "", 40, Utils.NotificationType.INFO);
                    alertedDay = true;
                }
            } else {
                alertedDay = false;
            }
            // Only the first line that matches the time pattern is used; later lines are not
            // examined.
            return;
        }
    }
}
