/*
 * Keeps the item contents of ender chest pages and backpack slots between visits and saves them as
 * JSON to a file. store() and get() use an in-memory LRU map of at most 50 pages.
 * setEcPages/setBpSlots record which pages exist; getKnownPages and the adjacency methods build
 * their navigation order from those sets. loadIfNeeded reads the file at most once until clear(),
 * and both it and saveToDisk need a loaded level for the item codec. clear() saves first and then
 * resets all state, so the next loadIfNeeded reads the file again.
 */
package brinerix.bax.features.screen.storage;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.RegistryOps;
import net.minecraft.world.item.ItemStack;

import brinerix.bax.Bax;
import brinerix.bax.utils.DataPaths;

public class StoragePageCache {
    /**
     * Once a put raises the size to 51, the least recently used entry is dropped, so the cache
     * never holds more than 50 pages.
     */
    private static final int MAX_CACHED_PAGES = 50;

    /**
     * items is a private copy of the slots, rows is the inventory height, and timestamp is epoch
     * milliseconds; loadIfNeeded compares timestamps so the newer copy of a page is kept.
     */
    public record CachedPage(ItemStack[] items, int rows, long timestamp) {}

    // access-ordered, so the least recently used page is evicted first
    private static final Map<StoragePageId, CachedPage> cache = new LinkedHashMap<>(MAX_CACHED_PAGES + 1, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<StoragePageId, CachedPage> eldest) {
            // Runs after each put. Because the map is access-ordered, get() also refreshes a page,
            // so a page read often stays in the cache.
            return size() > MAX_CACHED_PAGES;
        }
    };

    private static final Path SAVE_PATH = DataPaths.STORAGE;
    /**
     * TreeSets keep the numbers sorted and unique, so the known-page order is ascending and a
     * repeated page number collapses to one entry.
     */
    private static final TreeSet<Integer> ecPages = new TreeSet<>();
    private static final TreeSet<Integer> bpSlots = new TreeSet<>();
    /**
     * Null means the list must be rebuilt. Every change to ecPages or bpSlots sets it back to
     * null.
     */
    private static List<StoragePageId> knownPagesCache = null;
    /**
     * Set before the file and level checks, so a call that finds no file or no level still uses up
     * the one load until clear() resets the flag.
     */
    private static boolean loadedFromDisk = false;

    /**
     * Icons are kept only in memory, have no size limit, and are not written by saveToDisk.
     */
    private static final Map<StoragePageId, ItemStack> pageIcons = new HashMap<>();

    public static void store(StoragePageId id, ItemStack[] items, int rows) {
        // Copies each stack so later changes to the live container do not alter the cached page;
        // each element must be non-null.
        ItemStack[] copy = new ItemStack[items.length];
        for (int i = 0; i < items.length; i++) {
            copy[i] = items[i].copy();
        }
        // Replaces any earlier entry for this id and may evict the least recently used page.
        cache.put(id, new CachedPage(copy, rows, System.currentTimeMillis()));
    }

    public static CachedPage get(StoragePageId id) {
        // Returns null for a page that was never stored or was evicted; the lookup also marks the
        // page as recently used.
        return cache.get(id);
    }

    public static void setEcPages(Collection<Integer> pages) {
        ecPages.clear();
        ecPages.addAll(pages);
        // The set changed, so the next getKnownPages call rebuilds the list.
        knownPagesCache = null;
    }

    public static void setBpSlots(Collection<Integer> slots) {
        bpSlots.clear();
        bpSlots.addAll(slots);
        knownPagesCache = null;
    }

    public static void setPageIcon(StoragePageId id, ItemStack icon) {
        pageIcons.put(id, icon);
    }

    public static ItemStack getPageIcon(StoragePageId id) {
        return pageIcons.getOrDefault(id, ItemStack.EMPTY);
    }

    public static String getDisplayName(StoragePageId id) {
        return id.label();
    }

    /**
     * Puts ender chest pages first and then backpacks, each group ascending. For example, ecPages
     * {1,2} and bpSlots {3} give [EC 1, EC 2, BP 3]. The same list instance is returned to every
     * caller until it is invalidated.
     */
    public static List<StoragePageId> getKnownPages() {
        if (knownPagesCache != null) {
            return knownPagesCache;
        }
        List<StoragePageId> pages = new ArrayList<>();
        for (int p : ecPages) {
            pages.add(new StoragePageId(StoragePageId.Type.ENDER_CHEST, p));
        }
        for (int slot : bpSlots) {
            pages.add(new StoragePageId(StoragePageId.Type.BACKPACK, slot));
        }
        knownPagesCache = pages;
        return pages;
    }

    public static StoragePageId getAdjacentPage(StoragePageId current, int direction) {
        List<StoragePageId> pages = getKnownPages();
        // With zero or one known page there is no neighbour to move to.
        if (pages.size() <= 1) return null;
        int idx = pages.indexOf(current);
        if (idx < 0) return null;
        // floorMod wraps around at both ends. For example, with 3 pages, index 0 and direction -1
        // give floorMod(-1, 3) = 2, which is the last page.
        int target = Math.floorMod(idx + direction, pages.size());
        return pages.get(target);
    }

    /**
     * Treats the pages as a grid: ender chest pages fill row 0 and backpacks fill rows of 9
     * starting at row 1. It moves direction rows up or down while keeping the column.
     */
    public static StoragePageId getVerticalAdjacentPage(StoragePageId current, int direction) {
        List<StoragePageId> known = getKnownPages();
        List<StoragePageId> ec = new ArrayList<>();
        List<StoragePageId> bp = new ArrayList<>();
        for (StoragePageId p : known) {
            if (p.type() == StoragePageId.Type.ENDER_CHEST) {
                ec.add(p);
            } else {
                bp.add(p);
            }
        }

        // row 0 holds the ender chest pages, backpacks follow in rows of 9
        int col, gridRow;
        if (current.type() == StoragePageId.Type.ENDER_CHEST) {
            int idx = ec.indexOf(current);
            if (idx < 0) return null;
            col = idx;
            gridRow = 0;
        } else {
            int idx = bp.indexOf(current);
            if (idx < 0) return null;
            col = idx % 9;
            // For example, the backpack at list index 11 sits at column 2, grid row 2.
            gridRow = (idx / 9) + 1;
        }

        int targetRow = gridRow + direction;
        // Only rows 0 to 2 can be reached; any other target row, or a column with no page, returns
        // null. The col < 9 check covers moving down from an ender chest column of 9 or more.
        if (targetRow == 0 && col < ec.size()) return ec.get(col);
        if (targetRow == 1 && col < bp.size() && col < 9) return bp.get(col);
        if (targetRow == 2) {
            int bpIdx = 9 + col;
            if (bpIdx < bp.size()) return bp.get(bpIdx);
        }
        return null;
    }

    /**
     * Counts the known pages from the two sets, not the cached contents.
     */
    public static int pageCount() {
        return ecPages.size() + bpSlots.size();
    }

    public static void loadIfNeeded() {
        if (loadedFromDisk) return;
        loadedFromDisk = true;

        if (!Files.exists(SAVE_PATH)) return;

        Minecraft client = Minecraft.getInstance();
        // Without a level there is no registry access for the item codec, so nothing is read.
        if (client.level == null) return;

        try {
            String json = Files.readString(SAVE_PATH);
            JsonObject root = JsonParser.parseString(json).getAsJsonObject();
            RegistryOps<JsonElement> ops = RegistryOps.create(JsonOps.INSTANCE, client.level.registryAccess());

            if (root.has("ecPages")) {
                for (JsonElement el : root.getAsJsonArray("ecPages")) {
                    // Adds to the existing sets rather than replacing them, so pages recorded
                    // earlier in the session stay in place.
                    ecPages.add(el.getAsInt());
                }
            }
            if (root.has("bpSlots")) {
                for (JsonElement el : root.getAsJsonArray("bpSlots")) {
                    bpSlots.add(el.getAsInt());
                }
            }

            knownPagesCache = null;

            if (root.has("pages")) {
                JsonObject pagesObj = root.getAsJsonObject("pages");
                int loaded = 0;

                for (var entry : pagesObj.entrySet()) {
                    try {
                        var pageId = parsePageKey(entry.getKey());
                        // A key that does not have the TYPE:index form is skipped without logging.
                        if (pageId == null) continue;

                        JsonObject pageObj = entry.getValue().getAsJsonObject();
                        // A missing rows or timestamp field throws here; the per-entry catch logs
                        // the error and skips only this page.
                        int rows = pageObj.get("rows").getAsInt();
                        long timestamp = pageObj.get("timestamp").getAsLong();

                        JsonArray itemsArr = pageObj.getAsJsonArray("items");
                        ItemStack[] items = new ItemStack[itemsArr.size()];
                        for (int i = 0; i < itemsArr.size(); i++) {
                            JsonElement el = itemsArr.get(i);
                            if (el.isJsonNull()) {
                                // JSON null marks an empty slot, matching how saveToDisk writes
                                // empty stacks.
                                items[i] = ItemStack.EMPTY;
                            } else {
                                // A stack the codec cannot decode becomes an empty slot instead of
                                // failing the whole page.
                                items[i] = ItemStack.CODEC.parse(ops, el)
                                        .result()
                                        .orElse(ItemStack.EMPTY);
                            }
                        }

                        CachedPage existing = cache.get(pageId);
                        // A page already cached with an equal or later timestamp, such as one
                        // stored during this session, is kept over the copy on disk.
                        if (existing == null || existing.timestamp() < timestamp) {
                            cache.put(pageId, new CachedPage(items, rows, timestamp));
                            loaded++;
                        }
                    } catch (Exception e) {
                        Bax.LOGGER.warn("storage page load fail '{}': {}", entry.getKey(), e.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            Bax.LOGGER.error("storage cache load fail", e);
        }
    }

    public static void saveToDisk() {
        Minecraft client = Minecraft.getInstance();
        if (client.level == null) return;
        // With nothing known, the method returns before writing, so an existing file is left as it
        // was.
        if (cache.isEmpty() && ecPages.isEmpty() && bpSlots.isEmpty()) return;

        try {
            RegistryOps<JsonElement> ops = RegistryOps.create(JsonOps.INSTANCE, client.level.registryAccess());
            JsonObject root = new JsonObject();

            JsonArray ecArr = new JsonArray();
            for (int p : ecPages) ecArr.add(p);
            root.add("ecPages", ecArr);

            JsonArray bpArr = new JsonArray();
            for (int s : bpSlots) bpArr.add(s);
            root.add("bpSlots", bpArr);

            JsonObject pagesObj = new JsonObject();
            // Iterating an access-ordered map does not count as access, so saving does not change
            // the eviction order.
            for (var entry : cache.entrySet()) {
                var id = entry.getKey();
                var page = entry.getValue();

                JsonObject pageObj = new JsonObject();
                pageObj.addProperty("rows", page.rows());
                pageObj.addProperty("timestamp", page.timestamp());

                JsonArray itemsArr = new JsonArray();
                for (ItemStack stack : page.items()) {
                    if (stack.isEmpty()) {
                        itemsArr.add(JsonNull.INSTANCE);
                    } else {
                        // If encoding fails, the slot is written as null and is read back as
                        // empty.
                        ItemStack.CODEC.encodeStart(ops, stack)
                                .result()
                                .ifPresentOrElse(
                                        itemsArr::add,
                                        () -> itemsArr.add(JsonNull.INSTANCE)
                                );
                    }
                }
                pageObj.add("items", itemsArr);

                // Key form is TYPE:index, e.g. "ENDER_CHEST:3", which parsePageKey reverses.
                pagesObj.add(id.type().name() + ":" + id.index(), pageObj);
            }
            root.add("pages", pagesObj);

            Files.createDirectories(SAVE_PATH.getParent());
            // Rewrites the whole file with pretty printing on every save.
            Files.writeString(SAVE_PATH, new GsonBuilder().setPrettyPrinting().create().toJson(root));
        } catch (Exception e) {
            Bax.LOGGER.error("storage cache save fail", e);
        }
    }

    private static StoragePageId parsePageKey(String key) {
        String[] parts = key.split(":");
        // Needs exactly two parts; a bad type name or a non-number index throws, and the catch
        // below turns that into null.
        if (parts.length != 2) return null;
        try {
            StoragePageId.Type type = StoragePageId.Type.valueOf(parts[0]);
            int index = Integer.parseInt(parts[1]);
            return new StoragePageId(type, index);
        } catch (Exception e) {
            return null;
        }
    }

    public static void clear() {
        // Saves first so the current pages persist; resetting loadedFromDisk afterwards lets the
        // next loadIfNeeded read the file again.
        saveToDisk();
        cache.clear();
        ecPages.clear();
        bpSlots.clear();
        pageIcons.clear();
        knownPagesCache = null;
        loadedFromDisk = false;
    }
}
