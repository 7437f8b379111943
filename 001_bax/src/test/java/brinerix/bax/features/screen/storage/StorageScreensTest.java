/*
 * Covers the storage overlay, the storage menu and the page cache. Two tests launch with a config
 * from enable, join the private island, open the Storage container from HUB and click at window
 * pixels, which are twice GUI pixels. The other two call StoragePageId parsing and
 * StoragePageCache directly inside TestGame. The cache is static state saved to
 * config/bax/storage.json, and the last test clears it when done.
 */
package brinerix.bax.features.screen.storage;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import brinerix.bax.Launch;
import brinerix.bax.TestGame;

class StorageScreensTest {

    /**
     * Joins SkyBlock on the private island; the 21 ticks let the tab area be read before any
     * container opens.
     */
    private static final String JOIN = "connect Hypixel BungeeCord\nsidebar §e§lSKYBLOCK | §7⏣ §aYour Island\n"
            + "tab Area: Private Island | Profile: Apple\ntick 21\n";
    /** Two ender chest pages, a locked one, an empty backpack slot and a backpack in slot 2. */
    private static final String HUB = "container 6 | Storage\n"
            + "item 9 ender_chest | §aEnder Chest Page 1\nitem 10 ender_chest | §aEnder Chest Page 2\n"
            + "item 11 gray_dye | §cLocked Page\nitem 27 brown_stained_glass_pane | §eEmpty Backpack Slot 1\n"
            + "item 28 player_head | §6Jumbo Backpack\ntick\n";

    /**
     * Enables storage with GLOBAL search and fancy mode, then returns the same directory so it can
     * go straight into Launch.run.
     */
    private static Path enable(Path dir) throws Exception {
        Launch.writeConfig(dir, c -> {
            c.getAsJsonObject("storage").addProperty("enabled", true);
            c.getAsJsonObject("storage").addProperty("searchMode", "GLOBAL");
            c.getAsJsonObject("storage").addProperty("fancyMode", true);
        });
        return dir;
    }

    @Test
    void theOverlayCachesSeenPagesShowsThemInTheSelectorAndFindsItemsOnOtherPages(@TempDir Path dir) throws Exception {
        // Opening ender chest page 1 caches its diamond before the backpack opens, and the window
        // click (230, 160) is GUI (115, 80), inside the collapsed search bar.
        String out = Launch.run(enable(dir), "http://127.0.0.1:9/api/v1", JOIN + HUB
                + "container 6 | Ender Chest (1/3)\nitem 9 diamond 5 | §bDiamond\ntick\nclose\n"
                + "container 6 | Jumbo Backpack (Slot #2)\nitem 9 cobblestone 64\ntick\nframe\n"
                // The collapsed search bar ends at GUI x 120, y 74-90; typing there searches every cached page.
                + "click 230 160\ntype diam\nframe\n"
                // Escape clears the search, then (fancy mode) shows the thumbnail grid.
                + "key ESCAPE\nkey ESCAPE\nframe\nclose");
        assertTrue(out.contains("[SCREEN] open StorageOverlayScreen \"Ender Chest (1/3)\""), out);
        assertTrue(out.contains("[SCREEN] open StorageOverlayScreen \"Jumbo Backpack (Slot #2)\""), out);
        // The selector: the ender chest pages with their icons, the open backpack as a lime dye of its slot number.
        assertTrue(out.contains("item 133 9 minecraft:ender_chest 1") && out.contains("item 151 9 minecraft:ender_chest 1"), out);
        assertTrue(out.contains("minecraft:lime_dye 2"), out);
        // The search popup lists the diamond from ender chest page 1.
        assertTrue(out.contains("\"1 results\"") && out.contains("minecraft:diamond 5 \"§bDiamond\""), out);
        // The grid's thumbnails are drawn by the preview renderer, scaled down.
        assertTrue(out.lines().anyMatch(l -> l.startsWith("[DRAW] pip item") && l.contains("minecraft:diamond 5") && l.contains("scale 0.")), out);
        // The saved cache names each page by type and number.
        assertTrue(Files.readString(dir.resolve("config/bax/storage.json")).contains("ENDER_CHEST:1"));
    }

    @Test
    void theStorageMenuReadsThePagesOpensOneByClickAndItsEditModeLetsTheVanillaScreensThrough(@TempDir Path dir) throws Exception {
        // Ender chest page 1 is at GUI (133, 41); the Edit button at GUI x 260-294, y 13-25.
        String out = Launch.run(enable(dir), "http://127.0.0.1:9/api/v1", JOIN + HUB + "frame\nclick 282 98\n"
                + "click 550 36\ncontainer 6 | Ender Chest (1/3)\ncontainer 6 | Storage\n");
        assertTrue(out.contains("[SCREEN] open StorageMenuScreen \"Storage\""), out);
        assertTrue(out.contains("\"Storage (3 pages)\""), out);
        // Clicking the page icon sends a left-button PICKUP on slot 9, where HUB places ender
        // chest page 1.
        assertTrue(out.contains("[CLICK] container 1 slot 9 button 0 PICKUP"), out);
        // With edit mode on, both the page and the Storage menu open as vanilla screens.
        assertTrue(out.contains("[SCREEN] open ContainerScreen \"Ender Chest (1/3)\""), out);
        assertTrue(out.contains("[SCREEN] open ContainerScreen \"Storage\""), out);
    }

    @Test
    void pageIdsComeFromTheTitles() {
        assertEquals(new StoragePageId(StoragePageId.Type.ENDER_CHEST, 2), StoragePageId.fromTitle("Ender Chest (2/9)"));
        // A symbol between "Ender Chest" and the page fraction is allowed, and the number before
        // the slash is the page.
        assertEquals(new StoragePageId(StoragePageId.Type.ENDER_CHEST, 1), StoragePageId.fromTitle("Ender Chest ✦ (1/3)"));
        assertEquals(new StoragePageId(StoragePageId.Type.BACKPACK, 12), StoragePageId.fromTitle("Greater Backpack (Slot #12)"));
        // A title with only "Backpack" before the slot is not recognised, unlike Greater or Jumbo.
        assertNull(StoragePageId.fromTitle("Backpack (Slot #1)"));
        assertNull(StoragePageId.fromTitle("Storage"));
        assertEquals(3, StoragePageId.parseEcTotalPages("Ender Chest (1/3)"));
        // A title with no ender chest fraction falls back to a total of 9.
        assertEquals(9, StoragePageId.parseEcTotalPages("Jumbo Backpack (Slot #2)"));
        StoragePageId bp = new StoragePageId(StoragePageId.Type.BACKPACK, 4);
        assertEquals("Backpack 4 B4 backpack 4", bp.label() + " " + bp.shortLabel() + " " + bp.command());
    }

    @Test
    void theCacheSavesPagesAndTheirItemsAndLoadsThemBackAfterAClear() {
        TestGame.joinSkyblock("Private Island", "Your Island");
        StoragePageId ec1 = new StoragePageId(StoragePageId.Type.ENDER_CHEST, 1);
        StoragePageId bp3 = new StoragePageId(StoragePageId.Type.BACKPACK, 3);
        ItemStack named = new ItemStack(Items.byIdOrPlain(Identifier.parse("diamond")), 5);
        named.set(DataComponents.CUSTOM_NAME, Component.literal("§bDiamond"));
        // Known ender chest pages are given as 2, 1, yet getKnownPages returns ec1, ec2, then bp3.
        StoragePageCache.setEcPages(java.util.List.of(2, 1));
        StoragePageCache.setBpSlots(java.util.List.of(3));
        // One row of items, with an empty stack in the second slot.
        StoragePageCache.store(ec1, new ItemStack[]{named, ItemStack.EMPTY}, 1);
        // A stored page is a copy: later changes to the open menu's stack don't reach it.
        named.setCount(1);

        // clear drops the pages held in memory; loadIfNeeded then brings back what store saved.
        StoragePageCache.clear();
        assertNull(StoragePageCache.get(ec1));
        assertEquals(0, StoragePageCache.pageCount());

        StoragePageCache.loadIfNeeded();
        assertEquals(java.util.List.of(ec1, new StoragePageId(StoragePageId.Type.ENDER_CHEST, 2), bp3), StoragePageCache.getKnownPages());
        StoragePageCache.CachedPage page = StoragePageCache.get(ec1);
        assertEquals(1, page.rows());
        // A count of 5 rather than 1 shows the stored page didn't follow the later setCount.
        assertEquals("5 §bDiamond", page.items()[0].getCount() + " " + page.items()[0].getHoverName().getString());
        assertTrue(page.items()[1].isEmpty());
        // Wraps around both ends.
        assertEquals(ec1, StoragePageCache.getAdjacentPage(bp3, 1));
        assertFalse(StoragePageCache.getKnownPages().isEmpty());
        // Cleared again so later tests start with an empty cache.
        StoragePageCache.clear();
    }
}
