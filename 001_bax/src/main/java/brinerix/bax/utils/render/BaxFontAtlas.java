package brinerix.bax.utils.render;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.lwjgl.opengl.GL30;
import org.lwjgl.system.MemoryUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The SDF font atlas the text pipeline draws with: an image plus msdf-atlas-gen-style JSON metrics
 * from the mod's resources ({@code assets/bax/font/atlas.png} and {@code atlas.json}).
 *
 * <p>Plane bounds and advances are in em, atlas bounds in pixels with the y origin at the bottom
 * (BaxTextRenderer flips V as {@code 1 - atlasBottom / height}). A glyph without plane bounds is
 * whitespace: all its bounds are zero and it only advances the cursor. The image is uploaded as a
 * single-channel texture from its red channel, which the text shader samples as the distance.</p>
 */
public final class BaxFontAtlas {

    private static final Logger LOGGER = LoggerFactory.getLogger("Bax");

    public static final BaxFontAtlas INSTANCE = new BaxFontAtlas();

    private static final String IMAGE = "/assets/bax/font/atlas.png";
    private static final String METRICS = "/assets/bax/font/atlas.json";

    /** Plane bounds in em; atlas bounds in pixels, y origin at the bottom. */
    public record Glyph(float advance,
                        float planeLeft, float planeBottom, float planeRight, float planeTop,
                        float atlasLeft, float atlasBottom, float atlasRight, float atlasTop) {
    }

    private final Map<Integer, Glyph> glyphs = new HashMap<>();
    private int atlasWidth;
    private int atlasHeight;
    private float sdfRange;
    private float ascender;
    private float lineHeight;
    private int glTextureId;
    private boolean loaded;
    /** A missing or broken asset is reported once, not every frame. */
    private boolean failed;

    private BaxFontAtlas() {
    }

    /**
     * Loads the metrics and uploads the image. Idempotent; must run on the render thread. A failure
     * is logged once and leaves the atlas unloaded, so text is skipped.
     */
    public void init() {
        if (loaded || failed) return;
        try {
            JsonObject json;
            try (InputStream in = open(METRICS)) {
                json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            }
            BufferedImage image;
            try (InputStream in = open(IMAGE)) {
                image = ImageIO.read(in);
            }
            if (image == null) throw new IOException("unreadable image " + IMAGE);
            parseMetrics(json);
            if (image.getWidth() != atlasWidth || image.getHeight() != atlasHeight) {
                throw new IOException("image is " + image.getWidth() + "x" + image.getHeight()
                        + " but the metrics say " + atlasWidth + "x" + atlasHeight);
            }
            glTextureId = upload(image);
            loaded = true;
        } catch (IOException | RuntimeException e) {
            failed = true;
            glyphs.clear();
            LOGGER.error("font atlas load fail: {}", e.toString());
        }
    }

    private static InputStream open(String path) throws IOException {
        InputStream in = BaxFontAtlas.class.getResourceAsStream(path);
        if (in == null) throw new IOException("missing resource " + path);
        return in;
    }

    private void parseMetrics(JsonObject json) {
        JsonObject atlas = json.getAsJsonObject("atlas");
        atlasWidth = atlas.get("width").getAsInt();
        atlasHeight = atlas.get("height").getAsInt();
        sdfRange = atlas.get("distanceRange").getAsFloat();
        if (atlas.has("yOrigin") && !"bottom".equals(atlas.get("yOrigin").getAsString())) {
            throw new IllegalArgumentException("atlas yOrigin must be bottom");
        }
        JsonObject metrics = json.getAsJsonObject("metrics");
        ascender = metrics.get("ascender").getAsFloat();
        lineHeight = metrics.get("lineHeight").getAsFloat();

        glyphs.clear();
        for (JsonElement element : json.getAsJsonArray("glyphs")) {
            JsonObject g = element.getAsJsonObject();
            JsonObject plane = g.getAsJsonObject("planeBounds");
            JsonObject bounds = g.getAsJsonObject("atlasBounds");
            glyphs.put(g.get("unicode").getAsInt(), new Glyph(g.get("advance").getAsFloat(),
                    side(plane, "left"), side(plane, "bottom"), side(plane, "right"), side(plane, "top"),
                    side(bounds, "left"), side(bounds, "bottom"), side(bounds, "right"), side(bounds, "top")));
        }
    }

    /** Whitespace glyphs have no bounds objects; their sides read as zero. */
    private static float side(JsonObject bounds, String name) {
        return bounds == null ? 0f : bounds.get(name).getAsFloat();
    }

    /** Uploads the red channel as an R8 texture, rows bottom-up as GL expects. */
    private static int upload(BufferedImage image) {
        int w = image.getWidth();
        int h = image.getHeight();
        ByteBuffer pixels = MemoryUtil.memAlloc(w * h);
        try {
            for (int y = h - 1; y >= 0; y--) {
                for (int x = 0; x < w; x++) {
                    pixels.put((byte) (image.getRGB(x, y) >> 16));
                }
            }
            pixels.flip();
            int prevTexture = GL30.glGetInteger(GL30.GL_TEXTURE_BINDING_2D);
            int prevAlign = GL30.glGetInteger(GL30.GL_UNPACK_ALIGNMENT);
            int id = GL30.glGenTextures();
            GL30.glBindTexture(GL30.GL_TEXTURE_2D, id);
            GL30.glPixelStorei(GL30.GL_UNPACK_ALIGNMENT, 1);
            GL30.glTexImage2D(GL30.GL_TEXTURE_2D, 0, GL30.GL_R8, w, h, 0, GL30.GL_RED, GL30.GL_UNSIGNED_BYTE, pixels);
            // Linear filtering is what makes the distance field smooth between texels.
            GL30.glTexParameteri(GL30.GL_TEXTURE_2D, GL30.GL_TEXTURE_MIN_FILTER, GL30.GL_LINEAR);
            GL30.glTexParameteri(GL30.GL_TEXTURE_2D, GL30.GL_TEXTURE_MAG_FILTER, GL30.GL_LINEAR);
            GL30.glTexParameteri(GL30.GL_TEXTURE_2D, GL30.GL_TEXTURE_WRAP_S, GL30.GL_CLAMP_TO_EDGE);
            GL30.glTexParameteri(GL30.GL_TEXTURE_2D, GL30.GL_TEXTURE_WRAP_T, GL30.GL_CLAMP_TO_EDGE);
            GL30.glPixelStorei(GL30.GL_UNPACK_ALIGNMENT, prevAlign);
            GL30.glBindTexture(GL30.GL_TEXTURE_2D, prevTexture);
            return id;
        } finally {
            MemoryUtil.memFree(pixels);
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Null when the atlas has no glyph for that code point (callers fall back to '?'). */
    public Glyph getGlyph(int codepoint) {
        return glyphs.get(codepoint);
    }

    /**
     * Width in em: the sum of the advances, with the renderers' fallbacks (an unknown character
     * counts as '?', or as half an em when '?' is missing too).
     */
    public float getTextWidth(String text) {
        if (text == null) return 0f;
        float width = 0f;
        for (int i = 0; i < text.length(); i++) {
            Glyph g = glyphs.get((int) text.charAt(i));
            if (g == null) g = glyphs.get((int) '?');
            width += g == null ? 0.5f : g.advance();
        }
        return width;
    }

    public int getAtlasWidth() {
        return atlasWidth;
    }

    public int getAtlasHeight() {
        return atlasHeight;
    }

    /** The distance range in atlas pixels (float, so range / width is not integer division). */
    public float getSdfRange() {
        return sdfRange;
    }

    public float getAscender() {
        return ascender;
    }

    public float getLineHeight() {
        return lineHeight;
    }

    public int getGlTextureId() {
        return glTextureId;
    }
}
