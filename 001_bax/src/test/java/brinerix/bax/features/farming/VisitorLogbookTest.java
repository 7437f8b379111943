/*
 * Checks the Visitor's Logbook tooltip in the Garden: a visitor with a known location gets a
 * navigate hint, and F sends a warp and closes the screen, while an unknown visitor gets neither.
 */
package brinerix.bax.features.farming;

import java.nio.file.Path;


import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import brinerix.bax.Launch;


class VisitorLogbookTest {

    @Test
    void aKnownVisitorsTooltipOffersNavigationAndFWarpsAnUnknownOneGetsNothing(@TempDir Path dir) throws Exception {
        String out = Launch.run(dir, Launch.api(), String.join("\n",
                "sleep 1500", "connect Hypixel BungeeCord", "sidebar §e§lSKYBLOCK | §7⏣ §aThe Garden",
                "tab Area: Garden | Profile: Apple", "tick 21", "container 6 | Visitor's Logbook",
                "item 10 player_head | §aNobody Known | §7Times Visited: §a1", "item 11 player_head | §aBanker | §7Times Visited: §a3",
                "hover 10", "key F", "hover 11", "key F"));
        // The output between the two tooltips comes from hovering slot 10 and pressing F on it.
        String unknown = out.substring(out.indexOf("[TOOLTIP] §aNobody Known"), out.indexOf("[TOOLTIP] §aBanker"));
        assertFalse(unknown.contains("navigate") || unknown.contains("[SEND]"), unknown);
        // Everything from the Banker's tooltip on comes from hovering slot 11 and pressing F on
        // it.
        String known = out.substring(out.indexOf("[TOOLTIP] §aBanker"));
        assertTrue(known.contains("Press F to navigate"), known);
        // The Banker stands on the Hub, so F warps there and closes the logbook.
        assertTrue(known.contains("[SEND] /warp hub") && known.contains("[SCREEN] close"), known);
    }
}
