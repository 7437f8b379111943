/*
 * Tracks whether the client is on Hypixel and on SkyBlock, plus the current island, location and
 * profile, in static fields. Each tick, after any post-join delay, the detect steps run in order,
 * and each one reads what the earlier steps set. Current values are then compared with the
 * previous tick's to post transition events on EventBus, and finally copied into the prev fields.
 * reset() clears both the current and the prev sets.
 */
package brinerix.bax.data;

import java.util.List;

import net.minecraft.client.Minecraft;

import brinerix.bax.event.EventBus;
import brinerix.bax.event.types.IslandChangeEvent;
import brinerix.bax.event.types.LocationChangeEvent;
import brinerix.bax.event.types.ProfileJoinEvent;
import brinerix.bax.event.types.SkyblockJoinEvent;
import brinerix.bax.event.types.SkyblockLeaveEvent;

public final class HypixelData {

    // current state
    private static boolean onHypixel = false;
    private static boolean onSkyblock = false;
    private static Island currentIsland = Island.UNKNOWN;
    private static Location currentLocation = null;
    private static String currentProfile = "";

    // previous state for change detection
    private static boolean prevOnSkyblock = false;
    private static Island prevIsland = Island.UNKNOWN;
    private static Location prevLocation = null;
    private static String prevProfile = "";

    private static final String LOCATION_PREFIX = "⏣ ";

    private static int detectionDelay = 0;

    private HypixelData() {
    }

    public static void tick() {
        Minecraft client = Minecraft.getInstance();

        // With no world or player, everything is reset every tick until both exist.
        if (client.level == null || client.player == null) {
            reset();
            return;
        }

        // Set to 20 by onJoin(). Detection and events pause for that many ticks, while the
        // previous values stay in place.
        if (detectionDelay > 0) {
            detectionDelay--;
            return;
        }

        boolean wasSkyblock = prevOnSkyblock;

        // The order matters: each step bails out based on the flag set by the one before it.
        detectHypixel();
        detectSkyblock();
        detectIsland();
        detectLocation();
        detectProfile();

        // fire events on state transitions
        if (onSkyblock && !wasSkyblock) {
            EventBus.post(new SkyblockJoinEvent());
        } else if (!onSkyblock && wasSkyblock) {
            EventBus.post(new SkyblockLeaveEvent());
        }

        // A change to UNKNOWN fires nothing. detectIsland only sets UNKNOWN when off SkyBlock.
        if (currentIsland != prevIsland && currentIsland != Island.UNKNOWN) {
            EventBus.post(new IslandChangeEvent(prevIsland, currentIsland));
        }

        // Locations are compared by reference, and a change to null fires nothing.
        if (currentLocation != prevLocation && currentLocation != null) {
            EventBus.post(new LocationChangeEvent(prevLocation, currentLocation));
        }

        if (!currentProfile.equals(prevProfile) && !currentProfile.isEmpty()) {
            EventBus.post(new ProfileJoinEvent(currentProfile));
        }

        // save current state as previous for next tick
        prevOnSkyblock = onSkyblock;
        prevIsland = currentIsland;
        prevLocation = currentLocation;
        prevProfile = currentProfile;
    }

    public static void onJoin() {
        detectionDelay = 20;
    }

    public static void onDisconnect() {
        reset();
    }

    private static void detectHypixel() {
        Minecraft client = Minecraft.getInstance();

        if (client.getConnection() == null) {
            onHypixel = false;
            return;
        }

        String brand = client.getConnection().serverBrand();
        // The brand check ignores case, and a null brand means not on Hypixel.
        onHypixel = brand != null && brand.toLowerCase().contains("hypixel");
    }

    private static void detectSkyblock() {
        if (!onHypixel) {
            onSkyblock = false;
            return;
        }

        String title = ScoreboardData.getTitle();
        // The scoreboard title must contain either spelling.
        onSkyblock = title.contains("SKYBLOCK") || title.contains("SKIBLOCK");
    }

    private static void detectIsland() {
        if (!onSkyblock) {
            currentIsland = Island.UNKNOWN;
            return;
        }

        String areaName = null;

        // The AREA widget is preferred, and DUNGEON is read only while AREA is inactive. The
        // substring offsets 6 and 9 are the lengths of "Area: " and "Dungeon: ".
        if (TabWidget.AREA.isActive()) {
            List<String> lines = TabWidget.AREA.getLines();
            if (!lines.isEmpty() && lines.get(0).startsWith("Area: ")) {
                areaName = lines.get(0).substring(6).trim();
            }
        } else if (TabWidget.DUNGEON.isActive()) {
            List<String> lines = TabWidget.DUNGEON.getLines();
            if (!lines.isEmpty() && lines.get(0).startsWith("Dungeon: ")) {
                areaName = lines.get(0).substring(9).trim();
            }
        }

        if (areaName != null) {
            Island detected = Island.fromAreaName(areaName);
            // An unrecognised or missing area name keeps the previous island instead of clearing
            // it.
            if (detected != Island.UNKNOWN) {
                currentIsland = detected;
            }
        }
    }

    private static void detectLocation() {
        if (!onSkyblock || currentIsland == Island.UNKNOWN) {
            currentLocation = null;
            return;
        }

        for (String line : ScoreboardData.getLines()) {
            if (line.contains(LOCATION_PREFIX)) {
                // Takes the text after the first "⏣ " on the first scoreboard line containing it,
                // so "⏣ Village" yields "Village".
                int startIndex = line.indexOf(LOCATION_PREFIX) + LOCATION_PREFIX.length();
                String locationName = line.substring(startIndex).trim();

                currentLocation = currentIsland.findLocation(locationName);
                return;
            }
        }

        currentLocation = null;
    }

    private static void detectProfile() {
        if (!onSkyblock) {
            currentProfile = "";
            return;
        }

        // If the profile widget is inactive or empty, the previous profile is kept.
        if (!TabWidget.PROFILE.isActive()) {
            return;
        }

        List<String> lines = TabWidget.PROFILE.getLines();
        if (lines.isEmpty()) {
            return;
        }

        String header = lines.get(0);
        if (header.startsWith("Profile: ")) {
            // The offset 9 is the length of "Profile: ".
            currentProfile = header.substring(9).trim();
        }
    }

    /**
     * detectionDelay is left untouched, so a pending join delay still runs after a reset.
     */
    private static void reset() {
        onHypixel = false;
        onSkyblock = false;
        currentIsland = Island.UNKNOWN;
        currentLocation = null;
        currentProfile = "";

        // reset prev state so join events re-fire on rejoin
        prevOnSkyblock = false;
        prevIsland = Island.UNKNOWN;
        prevLocation = null;
        prevProfile = "";
    }

    public static boolean isOnHypixel() {
        return onHypixel;
    }

    public static boolean isOnSkyblock() {
        return onSkyblock;
    }

    public static Island getCurrentIsland() {
        return currentIsland;
    }

    public static Location getCurrentLocation() {
        return currentLocation;
    }

    public static String getCurrentProfile() {
        return currentProfile;
    }
}
