package brinerix.bax.utils.render;

import java.nio.ByteBuffer;

import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import brinerix.bax.TestGame;

class BaxTextRendererTest {

    @BeforeAll
    static void frame() {
        // A frame loads the atlas and sets the camera vectors (yaw 0: right is -X, up is +Y).
        TestGame.joinSkyblock("Hub", "Village");
        TestGame.run("move 0 64 0", "look 0 0", "frame");
        BaxTextBuffer.INSTANCE.clear();
    }

    @Test
    void theAtlasHasPrintableAsciiAndWidthsAreSumsOfAdvances() {
        BaxFontAtlas atlas = BaxFontAtlas.INSTANCE;
        assertTrue(atlas.isLoaded());
        for (int c = 32; c < 127; c++) assertNotNull(atlas.getGlyph(c), "glyph " + c);
        float a = atlas.getGlyph('A').advance();
        // An unknown character is measured as '?'.
        assertEquals(2 * a + atlas.getGlyph('?').advance(), atlas.getTextWidth("AA\u00e9"), 1e-6);
        // 2D sizes are 16 pixels per em.
        assertEquals(2 * a * 16 * 2, BaxTextRenderer.getTextWidth("AA", 2f), 1e-4);
    }

    @Test
    void worldTextIsCentredOnItsPointAlongTheCameraRightAndSpacesOnlyAdvance() {
        BaxTextBuffer buf = BaxTextBuffer.INSTANCE;
        buf.clear();
        BaxTextRenderer.drawText3D(new Vec3(5, 70, 9), new Vec3(5, 70, 0), "A A", 0xFFFFFFFF, 1f, true);
        assertEquals(12, buf.getXrayIndexCount()); // two glyph quads
        ByteBuffer v = buf.getXrayVertexData();
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE;
        BaxFontAtlas atlas = BaxFontAtlas.INSTANCE;
        for (int i = 0; i < 8; i++) {
            float x = v.getFloat(i * 24);
            minX = Math.min(minX, x);
            maxX = Math.max(maxX, x);
            assertEquals(9f, v.getFloat(i * 24 + 8), 1e-5); // all at the point's depth
        }
        // The cursor starts at -width/2 along right = -X: the first quad's left edge is at
        // -(-half + planeLeft), the last one's right edge after both advances.
        BaxFontAtlas.Glyph a = atlas.getGlyph('A');
        float half = atlas.getTextWidth("A A") / 2;
        assertEquals(half - a.planeLeft(), maxX, 1e-5);
        assertEquals(-(-half + a.advance() + atlas.getGlyph(' ').advance() + a.planeRight()), minX, 1e-5);
        buf.clear();
    }
}
