package brinerix.bax.utils.render;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Static builders that turn world-space shapes into camera-relative triangles in
 * {@link BaxGeometryBuffer} (text goes to {@link BaxTextRenderer}). {@link BaxRenderer} is the usual
 * entry point; it supplies camPos and tickDelta.
 *
 * <p>Every vertex is {@code (float) (world - camPos)}. The subtraction happens in double, so shapes
 * stay precise far from the origin. Lines are ribbons facing the camera, {@code lineHW} blocks to each
 * side of the line ({@link #DEFAULT_LINE_HW} where a method takes no width). {@code xray} puts the
 * geometry in the bucket that is drawn without a depth test.</p>
 */
public final class World3DRenderer {

  /** Half-width, in blocks, of lines drawn by methods without a lineHW parameter. */
  public static final float DEFAULT_LINE_HW = 0.02f;
  /** Tracer starts a little ahead of the camera and ends at the entity's body centre. */
  public static final int TRACER_FROM_VIEW = 0;
  /** Tracer starts at the viewer's feet (camera minus eye height) and ends at the entity's feet. */
  public static final int TRACER_FROM_FEET = 1;

  // A player's eye height; the camera sits this far above the feet.
  private static final double EYE_HEIGHT = 1.62;
  // How far ahead of the camera a view tracer starts. At 0 the start would sit on the near plane
  // and be clipped.
  private static final double TRACER_VIEW_OFFSET = 0.5;
  // Text size in blocks per em: grows with distance so labels stay readable, never below the size of
  // a vanilla name tag up close.
  private static final float TEXT_SCALE_PER_BLOCK = 0.025f;
  private static final float MIN_TEXT_SCALE = 0.25f;
  private static final float LINE_SPACING = 1.2f;
  private static final double LABEL_GAP = 0.5;

  private World3DRenderer() {}

  /** The colour with its alpha replaced; alpha is 0-255. */
  public static int withAlpha(int argb, int alpha) {
    return (alpha << 24) | (argb & 0xFFFFFF);
  }

  // === Boxes ===

  public static void drawOutlinedBox(Vec3 camPos, AABB box, int colorARGB, boolean xray) {
    outlinedBox(camPos, box, colorARGB, DEFAULT_LINE_HW, xray);
  }

  public static void drawFilledBox(Vec3 camPos, AABB box, int colorARGB, boolean xray) {
    filledBox(camPos, box, colorARGB, xray, true);
  }

  // === Spheres ===

  /** Wire sphere: segments/2 stacks (at least 2) of latitude rings and segments meridians. */
  public static void drawSphereMesh(Vec3 camPos, Vec3 center, double radius, int segments, int colorARGB, boolean xray) {
    int slices = Math.max(3, segments), stacks = Math.max(2, segments / 2);
    for (int i = 0; i < stacks; i++) {
      for (int j = 0; j < slices; j++) {
        double[] a = spherePoint(center, radius, i, j, stacks, slices);
        double[] below = spherePoint(center, radius, i + 1, j, stacks, slices);
        line(camPos, a, below, colorARGB, colorARGB, DEFAULT_LINE_HW, xray);
        // The ring at stack 0 is the pole, a single point, so it gets no ring.
        if (i > 0) line(camPos, a, spherePoint(center, radius, i, j + 1, stacks, slices), colorARGB, colorARGB, DEFAULT_LINE_HW, xray);
      }
    }
  }

  public static void drawFilledSphere(Vec3 camPos, Vec3 center, double radius, int segments, int colorARGB, boolean xray) {
    int slices = Math.max(3, segments), stacks = Math.max(2, segments / 2);
    for (int i = 0; i < stacks; i++) {
      for (int j = 0; j < slices; j++) {
        quad(camPos, colorARGB, xray,
            spherePoint(center, radius, i, j, stacks, slices), spherePoint(center, radius, i + 1, j, stacks, slices),
            spherePoint(center, radius, i + 1, j + 1, stacks, slices), spherePoint(center, radius, i, j + 1, stacks, slices));
      }
    }
  }

  // === Lines, circles ===

  public static void drawLine(Vec3 camPos, Vec3 from, Vec3 to, int colorARGB, boolean xray) {
    line(camPos, xyz(from), xyz(to), colorARGB, colorARGB, DEFAULT_LINE_HW, xray);
  }

  public static void drawTracer(Vec3 camPos, Vec3 from, Vec3 to, int colorARGB, boolean xray) {
    line(camPos, xyz(from), xyz(to), colorARGB, colorARGB, DEFAULT_LINE_HW, xray);
  }

  public static void drawCircleXZ(Vec3 camPos, Vec3 center, double radius, int segments, int colorARGB, boolean xray) {
    circle(camPos, center.x, center.y, center.z, radius, segments, colorARGB, DEFAULT_LINE_HW, xray);
  }

  public static void drawFilledCircleXZ(Vec3 camPos, Vec3 center, double radius, int segments, int colorARGB, boolean xray) {
    filledCircle(camPos, center.x, center.y, center.z, radius, segments, colorARGB, xray);
  }

  // === Cylinder, beam ===

  /** Filled side walls standing on bottom, with outlined bottom and top rims. */
  public static void drawCylinder(Vec3 camPos, Vec3 bottom, double radius, double height, int segments, int colorARGB, boolean xray) {
    int n = Math.max(3, segments);
    for (int j = 0; j < n; j++) {
      double[] a = circlePoint(bottom.x, bottom.y, bottom.z, radius, j, n);
      double[] b = circlePoint(bottom.x, bottom.y, bottom.z, radius, j + 1, n);
      quad(camPos, colorARGB, xray, a, b, new double[] {b[0], b[1] + height, b[2]}, new double[] {a[0], a[1] + height, a[2]});
    }
    circle(camPos, bottom.x, bottom.y, bottom.z, radius, n, colorARGB, DEFAULT_LINE_HW, xray);
    circle(camPos, bottom.x, bottom.y + height, bottom.z, radius, n, colorARGB, DEFAULT_LINE_HW, xray);
  }

  /** A square column, width blocks across, rising height blocks from basePos; sides only, no caps. */
  public static void drawBeaconBeam(Vec3 camPos, Vec3 basePos, int colorARGB, float width, double height, boolean xray) {
    double h = width / 2.0;
    filledBox(camPos, new AABB(basePos.x - h, basePos.y, basePos.z - h, basePos.x + h, basePos.y + height, basePos.z + h),
        colorARGB, xray, false);
  }

  // === Shapes ===

  /** A filled octahedron whose corners lie size blocks from center along each axis. */
  public static void drawDiamond(Vec3 camPos, Vec3 center, double size, int colorARGB, boolean xray) {
    double[] top = {center.x, center.y + size, center.z};
    double[] bottom = {center.x, center.y - size, center.z};
    double[][] ring = {
        {center.x + size, center.y, center.z}, {center.x, center.y, center.z + size},
        {center.x - size, center.y, center.z}, {center.x, center.y, center.z - size}};
    for (int j = 0; j < 4; j++) {
      double[] a = ring[j], b = ring[(j + 1) % 4];
      triangle(camPos, colorARGB, xray, top, a, b);
      triangle(camPos, colorARGB, xray, bottom, b, a);
    }
  }

  /** Three axis lines through center, each reaching size blocks to either side. */
  public static void drawCross(Vec3 camPos, Vec3 center, double size, int colorARGB, boolean xray) {
    double x = center.x, y = center.y, z = center.z;
    line(camPos, new double[] {x - size, y, z}, new double[] {x + size, y, z}, colorARGB, colorARGB, DEFAULT_LINE_HW, xray);
    line(camPos, new double[] {x, y - size, z}, new double[] {x, y + size, z}, colorARGB, colorARGB, DEFAULT_LINE_HW, xray);
    line(camPos, new double[] {x, y, z - size}, new double[] {x, y, z + size}, colorARGB, colorARGB, DEFAULT_LINE_HW, xray);
  }

  // === Path, arrow ===

  /** A line from from to to, with four head strokes of length headSize fanning back from to. */
  public static void drawArrow(Vec3 camPos, Vec3 from, Vec3 to, int colorARGB, float headSize, boolean xray) {
    double[] a = xyz(from), b = xyz(to);
    line(camPos, a, b, colorARGB, colorARGB, DEFAULT_LINE_HW, xray);
    double[] d = normalize(b[0] - a[0], b[1] - a[1], b[2] - a[2]);
    if (d == null) return;
    // Two directions at right angles to the shaft (and to each other) spread the head in 3D, so it
    // reads as an arrow from every side. A vertical shaft uses x as its first side.
    double[] s1 = normalize(-d[2], 0, d[0]);
    if (s1 == null) s1 = new double[] {1, 0, 0};
    double[] s2 = {d[1] * s1[2] - d[2] * s1[1], d[2] * s1[0] - d[0] * s1[2], d[0] * s1[1] - d[1] * s1[0]};
    for (double[] s : new double[][] {s1, s2}) {
      for (int sign = -1; sign <= 1; sign += 2) {
        double[] tip = new double[3];
        for (int k = 0; k < 3; k++) tip[k] = b[k] - d[k] * headSize + sign * s[k] * headSize * 0.5;
        line(camPos, b, tip, colorARGB, colorARGB, DEFAULT_LINE_HW, xray);
      }
    }
  }

  /** Lines joining consecutive points; fewer than two points draw nothing. */
  public static void drawPath(Vec3 camPos, Vec3[] points, int colorARGB, boolean xray) {
    if (points == null) return;
    for (int i = 1; i < points.length; i++) {
      line(camPos, xyz(points[i - 1]), xyz(points[i]), colorARGB, colorARGB, DEFAULT_LINE_HW, xray);
    }
  }

  /** One ribbon whose colour blends from colorStart at from to colorEnd at to. */
  public static void drawGradientLine(Vec3 camPos, Vec3 from, Vec3 to, int colorStart, int colorEnd, boolean xray) {
    line(camPos, xyz(from), xyz(to), colorStart, colorEnd, DEFAULT_LINE_HW, xray);
  }

  // === Block ===

  public static void drawBlockHighlight(Vec3 camPos, BlockPos pos, int fillARGB, int outlineARGB, boolean xray) {
    // Grown slightly so the fill does not z-fight with the block's own faces.
    AABB box = new AABB(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1, pos.getY() + 1, pos.getZ() + 1).inflate(0.002);
    filledBox(camPos, box, fillARGB, xray, true);
    outlinedBox(camPos, box, outlineARGB, DEFAULT_LINE_HW, xray);
  }

  // === Text ===

  /** Text centred on pos, its baseline through pos, sized by distance (see {@link #textScale}). */
  public static void drawText3D(Vec3 camPos, Vec3 pos, String text, int colorARGB, boolean xray) {
    BaxTextRenderer.drawText3D(pos, camPos, text, colorARGB, textScale(camPos, pos.x, pos.y, pos.z), xray);
  }

  /**
   * Blocks per em for text at that point: proportional to distance, so text keeps its size on
   * screen, but never smaller than {@code MIN_TEXT_SCALE} close by.
   */
  static float textScale(Vec3 camPos, double x, double y, double z) {
    double dx = x - camPos.x, dy = y - camPos.y, dz = z - camPos.z;
    return Math.max(MIN_TEXT_SCALE, (float) Math.sqrt(dx * dx + dy * dy + dz * dz) * TEXT_SCALE_PER_BLOCK);
  }

  // === Entities (position and box interpolated with tickDelta) ===

  public static void drawEntityESP(Vec3 camPos, Entity entity, int lineColor, float tickDelta, boolean xray) {
    drawEntityESP(camPos, entity, lineColor, tickDelta, xray, DEFAULT_LINE_HW);
  }

  public static void drawEntityESP(Vec3 camPos, Entity entity, int lineColor, float tickDelta, boolean xray, float lineHW) {
    outlinedBox(camPos, entityBox(entity, tickDelta), lineColor, lineHW, xray);
  }

  public static void drawEntityESP(Vec3 camPos, Entity entity, int fillColor, int lineColor, float tickDelta, boolean xray) {
    AABB box = entityBox(entity, tickDelta);
    filledBox(camPos, box, fillColor, xray, true);
    outlinedBox(camPos, box, lineColor, DEFAULT_LINE_HW, xray);
  }

  public static void drawEntityTracer(Vec3 camPos, Entity entity, int colorARGB, float tickDelta, boolean xray) {
    drawEntityTracer(camPos, entity, colorARGB, tickDelta, xray, DEFAULT_LINE_HW, TRACER_FROM_VIEW);
  }

  public static void drawEntityTracer(Vec3 camPos, Entity entity, int colorARGB, float tickDelta, boolean xray, float lineHW) {
    drawEntityTracer(camPos, entity, colorARGB, tickDelta, xray, lineHW, TRACER_FROM_VIEW);
  }

  /** tracerMode is {@link #TRACER_FROM_VIEW} or {@link #TRACER_FROM_FEET}; anything else counts as the view. */
  public static void drawEntityTracer(Vec3 camPos, Entity entity, int colorARGB, float tickDelta, boolean xray, float lineHW, int tracerMode) {
    Vec3 p = entity.getPosition(tickDelta);
    double[] from, to;
    if (tracerMode == TRACER_FROM_FEET) {
      from = new double[] {camPos.x, camPos.y - EYE_HEIGHT, camPos.z};
      to = xyz(p);
    } else {
      // Forward is up × right. Before the first frame those vectors are unset and the tracer
      // simply starts at the camera.
      float rx = BaxOpenGLRenderer.getCamRightX(), ry = BaxOpenGLRenderer.getCamRightY(), rz = BaxOpenGLRenderer.getCamRightZ();
      float ux = BaxOpenGLRenderer.getCamUpX(), uy = BaxOpenGLRenderer.getCamUpY(), uz = BaxOpenGLRenderer.getCamUpZ();
      from = new double[] {
          camPos.x + (uy * rz - uz * ry) * TRACER_VIEW_OFFSET,
          camPos.y + (uz * rx - ux * rz) * TRACER_VIEW_OFFSET,
          camPos.z + (ux * ry - uy * rx) * TRACER_VIEW_OFFSET};
      to = new double[] {p.x, p.y + entity.getBbHeight() / 2.0, p.z};
    }
    line(camPos, from, to, colorARGB, colorARGB, lineHW, xray);
  }

  public static void drawEntityLabel(Vec3 camPos, Entity entity, String text, int colorARGB, float tickDelta, boolean xray) {
    drawEntityLabels(camPos, entity, new String[] {text}, colorARGB, tickDelta, xray);
  }

  /** Lines stacked above the entity's head, the first on top. */
  public static void drawEntityLabels(Vec3 camPos, Entity entity, String[] lines, int colorARGB, float tickDelta, boolean xray) {
    if (lines == null || lines.length == 0) return;
    Vec3 p = entity.getPosition(tickDelta);
    double y = p.y + entity.getBbHeight() + LABEL_GAP;
    float scale = textScale(camPos, p.x, y, p.z);
    for (int i = 0; i < lines.length; i++) {
      double lineY = y + (lines.length - 1 - i) * scale * LINE_SPACING;
      BaxTextRenderer.drawText3D(new Vec3(p.x, lineY, p.z), camPos, lines[i], colorARGB, scale, xray);
    }
  }

  public static void drawEntityRing(Vec3 camPos, Entity entity, double radius, int segments, int colorARGB, float tickDelta, boolean xray) {
    Vec3 p = entity.getPosition(tickDelta);
    circle(camPos, p.x, p.y, p.z, radius, segments, colorARGB, DEFAULT_LINE_HW, xray);
  }

  public static void drawEntityFilledRing(Vec3 camPos, Entity entity, double radius, int segments, int colorARGB, float tickDelta, boolean xray) {
    Vec3 p = entity.getPosition(tickDelta);
    filledCircle(camPos, p.x, p.y, p.z, radius, segments, colorARGB, xray);
  }

  /**
   * Nested filled boxes, each grown by a further expand/layers, sharing the colour's alpha so the
   * layers add up to it and the glow fades outward.
   */
  public static void drawEntityGlow(Vec3 camPos, Entity entity, int solidColorARGB, float tickDelta, boolean xray, float expand, int layers) {
    int n = Math.max(1, layers);
    AABB box = entityBox(entity, tickDelta);
    int alpha = Math.max(1, ((solidColorARGB >>> 24) & 0xFF) / n);
    for (int i = 1; i <= n; i++) {
      filledBox(camPos, box.inflate(expand * i / (double) n), withAlpha(solidColorARGB, alpha), xray, true);
    }
  }

  /** A beam as wide as the entity, rising height blocks from its feet. */
  public static void drawEntityPillar(Vec3 camPos, Entity entity, int colorARGB, double height, float tickDelta, boolean xray) {
    drawBeaconBeam(camPos, entity.getPosition(tickDelta), colorARGB, entity.getBbWidth(), height, xray);
  }

  /**
   * A one-block bar above the entity's head, turned about the vertical to face the camera: a dark
   * background and a fill from the left whose colour goes from red (empty) to green (full).
   */
  public static void drawEntityHealthBar(Vec3 camPos, Entity entity, float health, float maxHealth, float tickDelta, boolean xray) {
    Vec3 p = entity.getPosition(tickDelta);
    float frac = maxHealth > 0 ? Math.max(0f, Math.min(1f, health / maxHealth)) : 0f;
    double y = p.y + entity.getBbHeight() + LABEL_GAP * 0.5;
    // Right is horizontal and at right angles to the direction to the camera.
    double[] right = normalize(-(camPos.z - p.z), 0, camPos.x - p.x);
    if (right == null) right = new double[] {1, 0, 0};
    double half = 0.5, barH = 0.1;
    bar(camPos, p.x, y, p.z, right, -half, half, barH, 0xC0000000, xray);
    bar(camPos, p.x, y, p.z, right, -half, -half + 2 * half * frac, barH, lerpColor(0xFFFF3030, 0xFF30FF30, frac), xray);
  }

  // === Shared helpers ===

  private static void bar(Vec3 camPos, double x, double y, double z, double[] right, double from, double to, double h, int color, boolean xray) {
    if (to <= from) return;
    double[] a = {x + right[0] * from, y, z + right[2] * from};
    double[] b = {x + right[0] * to, y, z + right[2] * to};
    quad(camPos, color, xray, a, b, new double[] {b[0], y + h, b[2]}, new double[] {a[0], y + h, a[2]});
  }

  /** The entity's box moved to its interpolated position. */
  private static AABB entityBox(Entity entity, float tickDelta) {
    Vec3 p = entity.getPosition(tickDelta);
    return entity.getBoundingBox().move(p.x - entity.getX(), p.y - entity.getY(), p.z - entity.getZ());
  }

  /** The 12 edges of a box. */
  private static void outlinedBox(Vec3 camPos, AABB b, int color, float hw, boolean xray) {
    double[] xs = {b.minX, b.maxX}, ys = {b.minY, b.maxY}, zs = {b.minZ, b.maxZ};
    for (int i = 0; i < 2; i++) {
      for (int j = 0; j < 2; j++) {
        line(camPos, new double[] {b.minX, ys[i], zs[j]}, new double[] {b.maxX, ys[i], zs[j]}, color, color, hw, xray);
        line(camPos, new double[] {xs[i], b.minY, zs[j]}, new double[] {xs[i], b.maxY, zs[j]}, color, color, hw, xray);
        line(camPos, new double[] {xs[i], ys[j], b.minZ}, new double[] {xs[i], ys[j], b.maxZ}, color, color, hw, xray);
      }
    }
  }

  /** The four side faces of a box, and with caps also the bottom and top. */
  private static void filledBox(Vec3 camPos, AABB b, int color, boolean xray, boolean caps) {
    double x1 = b.minX, y1 = b.minY, z1 = b.minZ, x2 = b.maxX, y2 = b.maxY, z2 = b.maxZ;
    quad(camPos, color, xray, new double[] {x1, y1, z1}, new double[] {x2, y1, z1}, new double[] {x2, y2, z1}, new double[] {x1, y2, z1});
    quad(camPos, color, xray, new double[] {x1, y1, z2}, new double[] {x2, y1, z2}, new double[] {x2, y2, z2}, new double[] {x1, y2, z2});
    quad(camPos, color, xray, new double[] {x1, y1, z1}, new double[] {x1, y1, z2}, new double[] {x1, y2, z2}, new double[] {x1, y2, z1});
    quad(camPos, color, xray, new double[] {x2, y1, z1}, new double[] {x2, y1, z2}, new double[] {x2, y2, z2}, new double[] {x2, y2, z1});
    if (!caps) return;
    quad(camPos, color, xray, new double[] {x1, y1, z1}, new double[] {x2, y1, z1}, new double[] {x2, y1, z2}, new double[] {x1, y1, z2});
    quad(camPos, color, xray, new double[] {x1, y2, z1}, new double[] {x2, y2, z1}, new double[] {x2, y2, z2}, new double[] {x1, y2, z2});
  }

  private static void circle(Vec3 camPos, double cx, double cy, double cz, double r, int segments, int color, float hw, boolean xray) {
    int n = Math.max(3, segments);
    for (int j = 0; j < n; j++) {
      line(camPos, circlePoint(cx, cy, cz, r, j, n), circlePoint(cx, cy, cz, r, j + 1, n), color, color, hw, xray);
    }
  }

  private static void filledCircle(Vec3 camPos, double cx, double cy, double cz, double r, int segments, int color, boolean xray) {
    int n = Math.max(3, segments);
    double[] c = {cx, cy, cz};
    for (int j = 0; j < n; j++) {
      triangle(camPos, color, xray, c, circlePoint(cx, cy, cz, r, j, n), circlePoint(cx, cy, cz, r, j + 1, n));
    }
  }

  private static double[] circlePoint(double cx, double cy, double cz, double r, int j, int n) {
    double a = 2 * Math.PI * j / n;
    return new double[] {cx + Math.cos(a) * r, cy, cz + Math.sin(a) * r};
  }

  /** Stack i runs from the top pole (0) to the bottom pole (stacks); slice j goes around. */
  private static double[] spherePoint(Vec3 c, double r, int i, int j, int stacks, int slices) {
    double theta = Math.PI * i / stacks, phi = 2 * Math.PI * j / slices;
    double s = Math.sin(theta);
    return new double[] {c.x + r * s * Math.cos(phi), c.y + r * Math.cos(theta), c.z + r * s * Math.sin(phi)};
  }

  /** The one line helper: world-space ends, made camera-relative here. */
  private static void line(Vec3 camPos, double[] a, double[] b, int c1, int c2, float hw, boolean xray) {
    BaxGeometryBuffer.INSTANCE.addLine(xray,
        (float) (a[0] - camPos.x), (float) (a[1] - camPos.y), (float) (a[2] - camPos.z), c1,
        (float) (b[0] - camPos.x), (float) (b[1] - camPos.y), (float) (b[2] - camPos.z), c2, hw);
  }

  /** The one quad helper: world-space corners in order, made camera-relative here. */
  private static void quad(Vec3 camPos, int color, boolean xray, double[] a, double[] b, double[] c, double[] d) {
    BaxGeometryBuffer.INSTANCE.addQuad(xray,
        (float) (a[0] - camPos.x), (float) (a[1] - camPos.y), (float) (a[2] - camPos.z), color,
        (float) (b[0] - camPos.x), (float) (b[1] - camPos.y), (float) (b[2] - camPos.z), color,
        (float) (c[0] - camPos.x), (float) (c[1] - camPos.y), (float) (c[2] - camPos.z), color,
        (float) (d[0] - camPos.x), (float) (d[1] - camPos.y), (float) (d[2] - camPos.z), color);
  }

  // A quad with its last corner repeated: the second triangle has no area and draws nothing. This
  // keeps the buffer to one kind of primitive.
  private static void triangle(Vec3 camPos, int color, boolean xray, double[] a, double[] b, double[] c) {
    quad(camPos, color, xray, a, b, c, c);
  }

  private static double[] xyz(Vec3 v) {
    return new double[] {v.x, v.y, v.z};
  }

  private static double[] normalize(double x, double y, double z) {
    double len = Math.sqrt(x * x + y * y + z * z);
    return len < 1e-9 ? null : new double[] {x / len, y / len, z / len};
  }

  private static int lerpColor(int a, int b, float t) {
    int out = 0;
    for (int shift = 0; shift < 32; shift += 8) {
      int ca = (a >>> shift) & 0xFF, cb = (b >>> shift) & 0xFF;
      out |= Math.round(ca + (cb - ca) * t) << shift;
    }
    return out;
  }
}
