package brinerix.bax.data;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * SkyBlock islands, keyed by the name the tab list shows after "Area: " (or "Dungeon: "). The
 * display names are also the island strings NPC data uses, so both resolve through fromAreaName.
 */
public enum Island {
    HUB("Hub"),
    PRIVATE_ISLAND("Private Island"),
    THE_PARK("The Park"),
    SPIDERS_DEN("Spider's Den"),
    THE_END("The End"),
    GOLD_MINE("Gold Mine"),
    DEEP_CAVERNS("Deep Caverns"),
    // The tab list keeps saying "Dwarven Mines" inside the Glacite Tunnels, so the NPC island
    // "Glacite Tunnels" has to land on the same constant or its markers would never be drawn.
    DWARVEN_MINES("Dwarven Mines", "Glacite Tunnels"),
    CRYSTAL_HOLLOWS("Crystal Hollows"),
    MINESHAFT("Mineshaft"),
    DUNGEON_HUB("Dungeon Hub"),
    CATACOMBS("Catacombs"),
    FARMING_ISLANDS("The Farming Islands"),
    GARDEN("Garden"),
    CRIMSON_ISLE("Crimson Isle"),
    KUUDRA("Kuudra"),
    JERRYS_WORKSHOP("Jerry's Workshop"),
    DARK_AUCTION("Dark Auction"),
    THE_RIFT("The Rift"),
    GALATEA("Galatea"),
    BACKWATER_BAYOU("Backwater Bayou"),
    UNKNOWN("Unknown");

    // Lower-cased keys, so area names from the tab list and free-typed NPC islands match in any
    // case.
    private static final Map<String, Island> BY_AREA_NAME = new HashMap<>();
    static {
        for (Island island : values()) {
            BY_AREA_NAME.put(island.displayName.toLowerCase(Locale.ROOT), island);
            for (String alias : island.aliases) {
                BY_AREA_NAME.put(alias.toLowerCase(Locale.ROOT), island);
            }
        }
    }

    private final String displayName;
    private final String[] aliases;
    /**
     * One Location per sidebar name; HypixelData detects a location change by reference, so the
     * same name must always give the same instance. Filled from the tick thread, read anywhere.
     */
    private final Map<String, Location> locations = new ConcurrentHashMap<>();

    Island(String displayName, String... aliases) {
        this.displayName = displayName;
        this.aliases = aliases;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Never returns null; a name that is not a known island (null included, as NPC data from the
     * server may lack one) gives UNKNOWN.
     */
    public static Island fromAreaName(String areaName) {
        if (areaName == null) return UNKNOWN;
        return BY_AREA_NAME.getOrDefault(areaName.toLowerCase(Locale.ROOT), UNKNOWN);
    }

    /**
     * Any non-blank sidebar name is accepted rather than checked against a known list, so
     * onlyInLocation handlers work for places added to the game later.
     */
    public Location findLocation(String name) {
        if (name == null || name.isBlank()) return null;
        return locations.computeIfAbsent(name, Location::new);
    }
}
