/*
 * Keeps the NPC list in a static field and mirrors it to a pretty-printed JSON file in the game's
 * config directory. The list starts as null, and it is filled either from that file by
 * loadFromDisk or from a server-supplied list by updateFromServer. A server update also rewrites
 * the file. Lookups read the field once into a local, so they work on a single snapshot even if
 * the list is replaced meanwhile.
 */
package brinerix.bax.features.npc;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class NpcCache {

    private static final Logger LOGGER = LoggerFactory.getLogger("Bax");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CACHE_FILE = FabricLoader.getInstance().getConfigDir()
            .resolve("bax").resolve("npcs.json");

    /**
     * An anonymous TypeToken subclass keeps the generic type, so Gson builds NpcEntry objects
     * instead of raw maps.
     */
    private static final Type LIST_TYPE = new TypeToken<List<NpcEntry>>() {
    }.getType();

    /**
     * Null until a load or server update succeeds; volatile so a replaced list is seen across
     * threads.
     */
    private static volatile List<NpcData> npcs = null;

    private NpcCache() {
    }

    /**
     * The JSON keys come from these component names, so the file uses "warp_command", while
     * NpcData uses warpCommand.
     */
    private record NpcEntry(String name, String island, String warp_command, double x, double y, double z, String description) {
        NpcData toNpcData() {
            return new NpcData(name, island, warp_command, x, y, z, description);
        }

        static NpcEntry fromNpcData(NpcData d) {
            return new NpcEntry(d.name(), d.island(), d.warpCommand(), d.x(), d.y(), d.z(), d.description());
        }
    }

    /**
     * Returns false for a missing file, a null or empty list, or any exception. In each of these
     * cases the current list is left unchanged.
     */
    public static boolean loadFromDisk() {
        if (!Files.exists(CACHE_FILE)) return false;
        try {
            String json = Files.readString(CACHE_FILE);
            List<NpcEntry> entries = GSON.fromJson(json, LIST_TYPE);
            if (entries == null || entries.isEmpty()) return false;
            // toList gives an unmodifiable list.
            npcs = entries.stream().map(NpcEntry::toNpcData).toList();
            LOGGER.info("Loaded {} NPCs from cache", npcs.size());
            return true;
        } catch (Exception e) {
            LOGGER.warn("Failed to load NPC cache: {}", e.getMessage());
            return false;
        }
    }

    public static void updateFromServer(List<NpcData> serverNpcs) {
        // A null or empty list is ignored, so the previous data and file stay in place.
        if (serverNpcs == null || serverNpcs.isEmpty()) return;
        npcs = new ArrayList<>(serverNpcs);
        // saveToDisk reads the field, so the field must be assigned first.
        saveToDisk();
        LOGGER.info("Updated NPC cache with {} NPCs from server", serverNpcs.size());
    }

    public static List<NpcData> get() {
        return npcs;
    }

    public static List<NpcData> getPositions(String name, String island) {
        List<NpcData> result = new ArrayList<>();
        List<NpcData> all = npcs;
        if (all == null) return result;

        for (NpcData npc : all) {
            // Name and island must both match exactly, case included; each match is returned, so
            // one NPC can have several positions.
            if (npc.name().equals(name) && npc.island().equals(island)) {
                result.add(npc);
            }
        }
        return result;
    }

    public static NpcData findByName(String name) {
        List<NpcData> all = npcs;
        if (all == null) return null;

        for (NpcData npc : all) {
            // Unlike getPositions, matching ignores case and returns only the first hit.
            if (npc.name().equalsIgnoreCase(name)) return npc;
        }
        return null;
    }

    private static void saveToDisk() {
        try {
            Files.createDirectories(CACHE_FILE.getParent());
            List<NpcEntry> entries = npcs.stream().map(NpcEntry::fromNpcData).toList();
            Files.writeString(CACHE_FILE, GSON.toJson(entries));
        } catch (IOException e) {
            LOGGER.warn("Failed to save NPC cache: {}", e.getMessage());
        }
    }
}
