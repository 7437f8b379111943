package brinerix.bax;

import java.awt.image.BufferedImage;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** schimgui used by another mod: its example applies a theme, adds an F8 panel and opens a config screen. */
class SchImGuiExampleTest {

    @Test
    void theExampleModsPanelShowsWithF8AndItsConfigScreenOpens(@TempDir Path dir) throws Exception {
        String out = Launch.run(dir, "http://127.0.0.1:9/api/v1", String.join("\n", "connect Hypixel",
                "frame", "screenshot before.png", "key F8", "tick", "frame", "screenshot after.png",
                "key O", "tick"), true);

        assertTrue(out.contains("[ENTRYPOINT] client brinerix.example.ExampleClient done"), out);
        // The light theme's panel is the only bright thing the window shows.
        assertEquals(0, brightPixels(dir.resolve("before.png")), out);
        assertTrue(brightPixels(dir.resolve("after.png")) > 1000, out);
        assertTrue(out.contains("[SCREEN] open ImGuiConfigScreen \"Example Settings\""), out);
    }

    private static int brightPixels(Path png) throws Exception {
        BufferedImage image = ImageIO.read(png.toFile());
        int count = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y);
                if (((rgb >> 16) & 0xFF) > 200 && ((rgb >> 8) & 0xFF) > 200 && (rgb & 0xFF) > 200) count++;
            }
        }
        return count;
    }
}
