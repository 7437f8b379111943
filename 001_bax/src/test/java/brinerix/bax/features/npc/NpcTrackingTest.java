package brinerix.bax.features.npc;

import java.awt.image.BufferedImage;
import java.nio.file.Path;

import javax.imageio.ImageIO;


import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import brinerix.bax.Launch;

/**
 * Clicking Banker (Hub, at -24.5 70 -60.5; its row at window pixels (519, 307)) in `/bax npc` on the
 * Hub tracks it: the tracer shows in the accent colour (#55FFFF) looking towards it, and walking
 * within 5 blocks says "Arrived at Banker" and stops drawing.
 */
class NpcTrackingTest {

    @Test
    void clickingAnNpcOnThisIslandTracksItUntilWithinFiveBlocks(@TempDir Path dir) throws Exception {
        String out = Launch.run(dir, Launch.api(), String.join("\n",
                "connect Hypixel BungeeCord", "sidebar §e§lSKYBLOCK | §7⏣ §bVillage",
                "tab Area: Hub | Profile: Apple", "tick 21", "sleep 500",
                "/bax npc", "tick", "frame", "click 519 307", "tick", "look 180 0", "screenshot far.png",
                "move -24 70 -56", "frame", "screenshot near.png"));

        assertTrue(out.contains("Tracking Banker (1 location)"), out);
        assertFalse(out.contains("[SEND]"), out);
        assertTrue(accentPixels(dir.resolve("far.png")) > 50, out);
        assertTrue(out.contains("Arrived at Banker"), out);
        assertEquals(0, accentPixels(dir.resolve("near.png")));
    }

    private static int accentPixels(Path png) throws Exception {
        BufferedImage image = ImageIO.read(png.toFile());
        int count = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y);
                if ((rgb >> 16 & 0xFF) < 150 && (rgb >> 8 & 0xFF) > 200 && (rgb & 0xFF) > 200) count++;
            }
        }
        return count;
    }
}
