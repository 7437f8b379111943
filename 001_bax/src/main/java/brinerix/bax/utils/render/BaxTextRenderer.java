/*
 * Turns a string into glyph quads using BaxFontAtlas metrics and appends them to the shared
 * BaxTextBuffer. World text is centred on a point, made relative to the camera, and laid out along
 * the camera right and up vectors from BaxOpenGLRenderer so it faces the viewer. It goes to the
 * depth or X-ray bucket. Screen text goes to the screen bucket, with y growing downward and 16
 * pixels per font unit at scale 1. Both paths use the same glyph lookup: a missing glyph falls
 * back to '?', then to a half-unit gap, and a glyph with no plane or atlas extent only moves the
 * cursor.
 */
package brinerix.bax.utils.render;

import net.minecraft.world.phys.Vec3;

/**
 * Public API for queuing glyph quads into {@link BaxTextBuffer}.
 *
 * <p>Each quad vertex stores a camera-relative (3D) or screen-space (2D) position
 * and UV coordinates taken from the font atlas.</p>
 */
public class BaxTextRenderer {

  public static void drawText3D(Vec3 worldPos, Vec3 camPos,
                                  String text, int colorARGB, float scale,
                                  boolean xray) {
    BaxFontAtlas atlas = BaxFontAtlas.INSTANCE;
    // Returns before touching the buffer if the atlas is not ready or there is nothing to draw.
    if (!atlas.isLoaded() || text == null || text.isEmpty()) return;

    float totalWidth = atlas.getTextWidth(text) * scale;
    // Starting at minus half the width centres the line on worldPos; a 2.0-unit string at scale
    // 0.5 starts at -0.5 and ends at +0.5.
    float cursorX = -totalWidth * 0.5f;

    float rx = BaxOpenGLRenderer.getCamRightX();
    float ry = BaxOpenGLRenderer.getCamRightY();
    float rz = BaxOpenGLRenderer.getCamRightZ();
    float ux = BaxOpenGLRenderer.getCamUpX();
    float uy = BaxOpenGLRenderer.getCamUpY();
    float uz = BaxOpenGLRenderer.getCamUpZ();

    // The subtraction runs in double and only the small camera-relative result is cast to float,
    // which keeps precision at large world coordinates.
    float cx = (float) (worldPos.x - camPos.x);
    float cy = (float) (worldPos.y - camPos.y);
    float cz = (float) (worldPos.z - camPos.z);

    // World text only ever uses bucket 1 (X-ray) or 0 (depth-tested), never the screen bucket.
    int mode = xray ? 1 : 0;
    int texW = atlas.getAtlasWidth();
    int texH = atlas.getAtlasHeight();

    for (int i = 0; i < text.length(); i++) {
      // Each UTF-16 char is looked up on its own, so a supplementary character is looked up as two
      // separate surrogate units.
      int codepoint = text.charAt(i);
      BaxFontAtlas.Glyph g = atlas.getGlyph(codepoint);
      if (g == null) {
        g = atlas.getGlyph('?');
        if (g == null) {
          cursorX += 0.5f * scale;
          continue;
        }
      }

      // A glyph whose plane and atlas horizontal bounds are all zero, such as a space, has nothing
      // to draw but still advances the cursor.
      if (g.planeLeft() == 0 && g.planeRight() == 0 && g.atlasLeft() == 0 && g.atlasRight() == 0) {
        cursorX += g.advance() * scale;
        continue;
      }

      float gl = cursorX + g.planeLeft() * scale;
      float gr = cursorX + g.planeRight() * scale;
      // Vertical offsets are measured from worldPos itself, with no ascender shift, unlike the 2D
      // path.
      float gb = g.planeBottom() * scale;
      float gt = g.planeTop() * scale;

      // Bake rotated corners with UV directly into per-vertex data
      float x0 = cx + gl * rx + gb * ux,  y0 = cy + gl * ry + gb * uy,  z0 = cz + gl * rz + gb * uz;
      float x1 = cx + gr * rx + gb * ux,  y1 = cy + gr * ry + gb * uy,  z1 = cz + gr * rz + gb * uz;
      float x2 = cx + gr * rx + gt * ux,  y2 = cy + gr * ry + gt * uy,  z2 = cz + gr * rz + gt * uz;
      float x3 = cx + gl * rx + gt * ux,  y3 = cy + gl * ry + gt * uy,  z3 = cz + gl * rz + gt * uz;

      // UV: pixel coords → normalized [0,1], V flipped
      float u0 = g.atlasLeft() / (float) texW;
      // Atlas pixel rows are converted to flipped V; with atlasBottom 100 and texH 512, v0 = 1 −
      // 0.1953125 = 0.8046875.
      float v0 = 1.0f - g.atlasBottom() / (float) texH;
      float u1 = g.atlasRight() / (float) texW;
      float v1 = 1.0f - g.atlasTop() / (float) texH;

      BaxTextBuffer.INSTANCE.addGlyph(mode,
          x0, y0, z0, x1, y1, z1, x2, y2, z2, x3, y3, z3,
          colorARGB, u0, v0, u1, v1);
      cursorX += g.advance() * scale;
    }
  }

  public static void drawText2D(float x, float y, String text,
                                 int colorARGB, float scale) {
    BaxFontAtlas atlas = BaxFontAtlas.INSTANCE;
    if (!atlas.isLoaded() || text == null || text.isEmpty()) return;

    // Font units become pixels at 16 per unit times scale, so the fallback gap is 8 pixels at
    // scale 1.
    float pixelScale = scale * 16.0f;
    float cursorX = x;
    int texW = atlas.getAtlasWidth();
    int texH = atlas.getAtlasHeight();

    for (int i = 0; i < text.length(); i++) {
      int codepoint = text.charAt(i);
      BaxFontAtlas.Glyph g = atlas.getGlyph(codepoint);
      if (g == null) {
        g = atlas.getGlyph('?');
        if (g == null) {
          cursorX += 0.5f * pixelScale;
          continue;
        }
      }

      if (g.planeLeft() == 0 && g.planeRight() == 0 && g.atlasLeft() == 0 && g.atlasRight() == 0) {
        cursorX += g.advance() * pixelScale;
        continue;
      }

      float gl = cursorX + g.planeLeft() * pixelScale;
      float gr = cursorX + g.planeRight() * pixelScale;
      // Screen space is Y-down: negate plane Y so text isn't upside-down
      float gt = y - g.planeTop() * pixelScale + atlas.getAscender() * pixelScale;
      float gb = y - g.planeBottom() * pixelScale + atlas.getAscender() * pixelScale;

      float u0 = g.atlasLeft() / (float) texW;
      float v0 = 1.0f - g.atlasBottom() / (float) texH;
      float u1 = g.atlasRight() / (float) texW;
      float v1 = 1.0f - g.atlasTop() / (float) texH;

      // 2D: gb is bottom (larger screen Y), gt is top (smaller screen Y)
      BaxTextBuffer.INSTANCE.addGlyph(2,
          gl, gb, 0,    gr, gb, 0,  gr, gt, 0,  gl, gt, 0,
          colorARGB, u0, v0, u1, v1);
      cursorX += g.advance() * pixelScale;
    }
  }

  public static void drawText2DCentered(float x, float y, String text,
                                         int colorARGB, float scale) {
    float pixelScale = scale * 16.0f;
    // The width uses the same 16-per-unit factor as drawText2D, so half of it shifts the start
    // left by exactly half the drawn line.
    float width = BaxFontAtlas.INSTANCE.getTextWidth(text) * pixelScale;
    drawText2D(x - width * 0.5f, y, text, colorARGB, scale);
  }

  public static float getTextWidth(String text, float scale) {
    // Applies the 2D pixel factor, so it matches drawText2D layout but not drawText3D, which
    // scales font units by scale alone.
    return BaxFontAtlas.INSTANCE.getTextWidth(text) * scale * 16.0f;
  }

  public static float getLineHeight(float scale) {
    // Line height in screen pixels, using the same scale × 16 factor as the other 2D measurements.
    return BaxFontAtlas.INSTANCE.getLineHeight() * scale * 16.0f;
  }
}
