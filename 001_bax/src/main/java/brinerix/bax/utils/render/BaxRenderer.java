/*
 * Wraps a camera and a partial-tick value taken once at construction and forwards every drawing
 * call to the static method of the same name on World3DRenderer, always passing the stored camera
 * position first. The entity calls also pass the stored tick delta, while the shape, line, block
 * and text calls do not. The camera position is read from the camera only in the constructor, so
 * an instance describes the camera as it was when built and a fresh one is needed whenever the
 * camera moves, usually once per frame.
 */
package brinerix.bax.utils.render;

import net.minecraft.client.Camera;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Convenience facade that bundles camera position and tick delta so renderers don't need to pass them every time.
 *
 * <pre>{@code
 * BaxRenderer r = new BaxRenderer(camera, tickDelta);
 *
 * // Draw something
 * r.drawOutlinedBox(myAabb, 0xFF00FF00, false);
 * r.drawTracer(new Vec3(0, 64, 0), entity.position(), 0xFFFF0000, true);
 * }</pre>
 */
public class BaxRenderer {
  private final Camera camera;
  /**
   * Snapshot of the camera position taken in the constructor; it is shared by every forwarded call
   * and never refreshed afterwards.
   */
  private final Vec3 camPos;
  /**
   * Partial-tick fraction handed unchanged to each entity call; the other calls never read it.
   */
  private final float tickDelta;

  public BaxRenderer(Camera camera, float tickDelta) {
    this.camera = camera;
    // Reading the position here, not per call, means all shapes drawn through one instance use
    // exactly the same camera origin, even if the camera object changes later.
    this.camPos = camera.position();
    this.tickDelta = tickDelta;
  }

  // === Box drawing ===

  public void drawOutlinedBox(AABB box, int colorARGB, boolean xray) {
    // Box coordinates are passed through as given; only the camera position is added by this
    // wrapper.
    World3DRenderer.drawOutlinedBox(camPos, box, colorARGB, xray);
  }

  public void drawFilledBox(AABB box, int colorARGB, boolean xray) {
    World3DRenderer.drawFilledBox(camPos, box, colorARGB, xray);
  }

  // === Sphere drawing ===

  public void drawSphereMesh(Vec3 center, double radius, int segments, int colorARGB, boolean xray) {
    // Radius and segment count go through unchecked, so any limits on them are up to
    // World3DRenderer.
    World3DRenderer.drawSphereMesh(camPos, center, radius, segments, colorARGB, xray);
  }

  public void drawFilledSphere(Vec3 center, double radius, int segments, int colorARGB, boolean xray) {
    World3DRenderer.drawFilledSphere(camPos, center, radius, segments, colorARGB, xray);
  }

  // === Line / Circle / Ring drawing ===

  public void drawLine(Vec3 from, Vec3 to, int colorARGB, boolean xray) {
    World3DRenderer.drawLine(camPos, from, to, colorARGB, xray);
  }

  public void drawTracer(Vec3 from, Vec3 to, int colorARGB, boolean xray) {
    World3DRenderer.drawTracer(camPos, from, to, colorARGB, xray);
  }

  public void drawCircleXZ(Vec3 center, double radius, int segments, int colorARGB, boolean xray) {
    World3DRenderer.drawCircleXZ(camPos, center, radius, segments, colorARGB, xray);
  }

  public void drawFilledCircleXZ(Vec3 center, double radius, int segments, int colorARGB, boolean xray) {
    World3DRenderer.drawFilledCircleXZ(camPos, center, radius, segments, colorARGB, xray);
  }

  // === Cylinder / Beacon drawing ===

  public void drawCylinder(Vec3 bottom, double radius, double height, int segments, int colorARGB, boolean xray) {
    World3DRenderer.drawCylinder(camPos, bottom, radius, height, segments, colorARGB, xray);
  }

  public void drawBeaconBeam(Vec3 basePos, int colorARGB, float width, double height, boolean xray) {
    World3DRenderer.drawBeaconBeam(camPos, basePos, colorARGB, width, height, xray);
  }

  // === Shapes ===

  public void drawDiamond(Vec3 center, double size, int colorARGB, boolean xray) {
    World3DRenderer.drawDiamond(camPos, center, size, colorARGB, xray);
  }

  public void drawCross(Vec3 center, double size, int colorARGB, boolean xray) {
    World3DRenderer.drawCross(camPos, center, size, colorARGB, xray);
  }

  // === Path / Arrow ===

  public void drawArrow(Vec3 from, Vec3 to, int colorARGB, float headSize, boolean xray) {
    World3DRenderer.drawArrow(camPos, from, to, colorARGB, headSize, xray);
  }

  /**
   * The points array is passed as the same reference, with no null or length check here.
   */
  public void drawPath(Vec3[] points, int colorARGB, boolean xray) {
    World3DRenderer.drawPath(camPos, points, colorARGB, xray);
  }

  public void drawGradientLine(Vec3 from, Vec3 to, int colorStart, int colorEnd, boolean xray) {
    World3DRenderer.drawGradientLine(camPos, from, to, colorStart, colorEnd, xray);
  }

  // === Block ===

  public void drawBlockHighlight(BlockPos pos, int fillARGB, int outlineARGB, boolean xray) {
    // A block is described by two separate colors, one for the fill and one for the outline, which
    // are forwarded in that order.
    World3DRenderer.drawBlockHighlight(camPos, pos, fillARGB, outlineARGB, xray);
  }

  // === Text ===

  public void drawText3D(Vec3 pos, String text, int colorARGB, boolean xray) {
    World3DRenderer.drawText3D(camPos, pos, text, colorARGB, xray);
  }

  // === Entity rendering (all handled inside World3DRenderer) ===

  public void drawEntityESP(net.minecraft.world.entity.Entity entity, int lineColor, boolean xray) {
    // Each entity overload adds tickDelta after the color arguments, so the callee gets the same
    // partial tick for every entity drawn through this instance.
    World3DRenderer.drawEntityESP(camPos, entity, lineColor, tickDelta, xray);
  }

  /**
   * This overload differs from the one above only by the trailing line half-width, which is
   * forwarded untouched.
   */
  public void drawEntityESP(net.minecraft.world.entity.Entity entity, int lineColor, boolean xray, float lineHW) {
    World3DRenderer.drawEntityESP(camPos, entity, lineColor, tickDelta, xray, lineHW);
  }

  /**
   * Java picks this overload over the first one by the second int argument, the fill color, so
   * argument types decide which variant draws.
   */
  public void drawEntityESP(net.minecraft.world.entity.Entity entity, int fillColor, int lineColor, boolean xray) {
    World3DRenderer.drawEntityESP(camPos, entity, fillColor, lineColor, tickDelta, xray);
  }

  public void drawEntityTracer(net.minecraft.world.entity.Entity entity, int colorARGB, boolean xray) {
    World3DRenderer.drawEntityTracer(camPos, entity, colorARGB, tickDelta, xray);
  }

  public void drawEntityTracer(net.minecraft.world.entity.Entity entity, int colorARGB, boolean xray, float lineHW) {
    World3DRenderer.drawEntityTracer(camPos, entity, colorARGB, tickDelta, xray, lineHW);
  }

  public void drawEntityTracer(net.minecraft.world.entity.Entity entity, int colorARGB, boolean xray, float lineHW, int tracerMode) {
    // tracerMode is an int passed straight through; this class gives it no meaning and checks no
    // range.
    World3DRenderer.drawEntityTracer(camPos, entity, colorARGB, tickDelta, xray, lineHW, tracerMode);
  }

  public void drawEntityLabel(net.minecraft.world.entity.Entity entity, String text, int colorARGB, boolean xray) {
    World3DRenderer.drawEntityLabel(camPos, entity, text, colorARGB, tickDelta, xray);
  }

  public void drawEntityLabels(net.minecraft.world.entity.Entity entity, String[] lines, int colorARGB, boolean xray) {
    // Each array element is forwarded as one label line, in array order; the array reference
    // itself is passed along.
    World3DRenderer.drawEntityLabels(camPos, entity, lines, colorARGB, tickDelta, xray);
  }

  public void drawEntityRing(net.minecraft.world.entity.Entity entity, double radius, int segments, int colorARGB, boolean xray) {
    World3DRenderer.drawEntityRing(camPos, entity, radius, segments, colorARGB, tickDelta, xray);
  }

  public void drawEntityFilledRing(net.minecraft.world.entity.Entity entity, double radius, int segments, int colorARGB, boolean xray) {
    World3DRenderer.drawEntityFilledRing(camPos, entity, radius, segments, colorARGB, tickDelta, xray);
  }

  public void drawEntityGlow(net.minecraft.world.entity.Entity entity, int solidColorARGB, boolean xray, float expand, int layers) {
    // Glow expansion and layer count are forwarded without checks; a zero or negative layer count
    // reaches the callee unchanged.
    World3DRenderer.drawEntityGlow(camPos, entity, solidColorARGB, tickDelta, xray, expand, layers);
  }

  public void drawEntityPillar(net.minecraft.world.entity.Entity entity, int colorARGB, double height, boolean xray) {
    World3DRenderer.drawEntityPillar(camPos, entity, colorARGB, height, tickDelta, xray);
  }

  public void drawEntityHealthBar(net.minecraft.world.entity.Entity entity, float health, float maxHealth, boolean xray) {
    // Health and maxHealth are passed raw, with no clamping and no guard for a zero maximum.
    World3DRenderer.drawEntityHealthBar(camPos, entity, health, maxHealth, tickDelta, xray);
  }

  /**
   * Returns the construction-time snapshot, which can differ from camera().position() if the
   * camera has moved since.
   */
  public Vec3 camPos() {
    return camPos;
  }

  public Camera camera() {
    return camera;
  }

  public float tickDelta() {
    return tickDelta;
  }
}
