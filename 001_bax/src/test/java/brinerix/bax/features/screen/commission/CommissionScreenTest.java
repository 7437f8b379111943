/*
 * Covers the custom commissions screen two ways. Launcher runs open a Commissions container
 * holding two commission items, once with the screen on and once with defaults. The first run
 * checks the replacement screen, its filtered tooltip, the click on slot 11 and the HUD fed from
 * the menu, and the second expects the vanilla screen. Direct calls then test the static parsing
 * helpers on hand-built ItemStacks. MINES joins the Dwarven Mines, and MENU opens the container
 * with lore written as "|"-separated lines, where an empty entry is a blank line.
 */
package brinerix.bax.features.screen.commission;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemLore;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import brinerix.bax.Launch;

class CommissionScreenTest {

    /**
     * Joins SkyBlock in the Dwarven Mines; the 21 ticks let the tab area be read before the menu
     * opens.
     */
    private static final String MINES = "connect Hypixel BungeeCord\nsidebar §e§lSKYBLOCK | §7⏣ §bThe Forge\n"
            + "tab Area: Dwarven Mines | Profile: Apple\ntick 21\n";
    /**
     * Both items share the "Rewards" line and the "+200 HOTM Experience" reward; the second shows
     * COMPLETED in place of a progress line.
     */
    private static final String MENU = "container 4 | Commissions\n"
            + "item 11 writable_book | §6Commission #1 | §9Mithril Miner | | §7Mine §a350 §7Mithril. | | §7Progress: §e45.5% | | §7Rewards | §8+§5200 §7HOTM Experience\n"
            + "item 12 writable_book | §6Commission #2 | §9Goblin Slayer | | §7Kill §a100 §7Goblins. | | §a§lCOMPLETED | | §7Rewards | §8+§5200 §7HOTM Experience\n"
            + "tick\n";

    @Test
    void theCustomScreenReplacesTheMenuFeedsTheHudAndClicksThroughOnlyWhenOn(@TempDir Path on, @TempDir Path off) throws Exception {
        // Only the on directory gets both flags; the off directory's config is written with
        // defaults.
        Launch.writeConfig(on, c -> {
            c.getAsJsonObject("mining").getAsJsonObject("commissions").addProperty("commissionScreenEnabled", true);
            c.getAsJsonObject("mining").getAsJsonObject("commissions").addProperty("commissionhud", true);
        });
        // The first card spans GUI x 100-210, y 32-76: window pixels (310, 100) are on it.
        String out = Launch.run(on, "http://127.0.0.1:9/api/v1", MINES + MENU + "hover 11\nclick 310 100\nclose\ntick\nframe");
        assertTrue(out.contains("[SCREEN] open CommissionScreen \"Commissions\""), out);
        // Lines every commission repeats are bloat and left out; the objective and progress stay.
        assertTrue(out.contains("[TOOLTIP] §9Mithril Miner") && out.contains("[TOOLTIP] §7Progress: §e45.5%"), out);
        assertFalse(out.contains("[TOOLTIP] §7Rewards"), out);
        // The card click reaches the container as a left-button PICKUP on slot 11, the commission
        // it shows.
        assertTrue(out.contains("[CLICK] container 1 slot 11 button 0 PICKUP"), out);
        // After closing, the HUD shows what the menu read.
        assertTrue(out.contains("\"Mithril Miner\"") && out.contains("\" 45.5%\"") && out.contains("\"Goblin Slayer\""), out);

        // An empty edit keeps the defaults, where the custom screen is off.
        Launch.writeConfig(off, c -> { });
        String vanilla = Launch.run(off, "http://127.0.0.1:9/api/v1", MINES + MENU);
        assertTrue(vanilla.contains("[SCREEN] open ContainerScreen \"Commissions\""), vanilla);
    }

    /**
     * Builds a writable book with a custom name and one lore component per string, with no game or
     * server running.
     */
    private static ItemStack item(String name, String... lore) {
        ItemStack stack = new ItemStack(Items.byIdOrPlain(Identifier.parse("writable_book")));
        stack.set(DataComponents.CUSTOM_NAME, Component.literal(name));
        // The cast widens each MutableComponent so the list has the List<Component> type that
        // ItemLore takes.
        stack.set(DataComponents.LORE, new ItemLore(java.util.Arrays.stream(lore).map(l -> (Component) Component.literal(l)).toList()));
        return stack;
    }

    @Test
    void readsObjectiveProgressAndCompletionAndSkipsGenericLines() {
        ItemStack first = item("§6Commission #1", "§7Daily Commission", "§9Mithril Miner", "", "§7Progress: §e45.5%", "§7Rewards");
        ItemStack second = item("§6Commission #2 §aNEW", "§7Daily Commission", "§9Goblin Slayer", "", "§a§lCOMPLETED", "§7Rewards");
        ItemStack over = item("§6Commission #3", "§9Titanium Miner", "§7Progress: §e120%");
        // A suffix after the commission number doesn't stop recognition, while an item named Close
        // is not a commission.
        assertTrue(CommissionScreen.isCommissionItem(second));
        assertFalse(CommissionScreen.isCommissionItem(item("§aClose")));

        // The heading every commission repeats is generic, so the objective is the next line.
        Set<String> generic = CommissionScreen.genericLines(List.of(first, second));
        // Only lines present in both items count, with colour codes removed; the blank line is in
        // both yet stays out of the set.
        assertEquals(Set.of("Daily Commission", "Rewards"), generic);
        CommissionData mithril = CommissionScreen.parseItem(first, generic);
        // "Daily Commission" is generic, so the name comes from the §9 line with its colour code
        // removed, and 45.5% becomes 0.455.
        assertEquals("Mithril Miner 0.455 45.5% false", mithril.name + " " + mithril.progress + " " + mithril.progressText + " " + mithril.completed);
        CommissionData goblin = CommissionScreen.parseItem(second, generic);
        // COMPLETED in the lore gives progress 1.0, the text DONE and completed set, the same
        // result as DONE on the tab list.
        assertEquals("Goblin Slayer 1.0 DONE true", goblin.name + " " + goblin.progress + " " + goblin.progressText + " " + goblin.completed);
        // Over 100% is clamped, as on the tab list; one commission alone has nothing generic.
        assertEquals(Set.of(), CommissionScreen.genericLines(List.of(over)));
        assertEquals(1.0f, CommissionScreen.parseItem(over, Set.of()).progress);

        List<Component> full = List.of(Component.literal("§6Commission #1"), Component.literal("§7Daily Commission"),
                Component.literal("§9Mithril Miner"), Component.literal(""), Component.literal("§7Rewards"), Component.literal(""));
        // Removing Daily Commission and Rewards from [#1, Daily, Mithril, blank, Rewards, blank]
        // leaves two blanks side by side, which become one.
        List<String> hidden = CommissionScreen.tooltip(full, generic, true).stream().map(Component::getString).toList();
        // Blank lines left next to each other by the removal are merged.
        assertEquals(List.of("§6Commission #1", "§9Mithril Miner", ""), hidden);
        // With hiding off, the lines come back equal to the input.
        assertEquals(full, CommissionScreen.tooltip(full, generic, false));
    }
}
