package brinerix.bax.utils.render;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Accumulates coloured (untextured) triangles for the world geometry pipeline. It is the colour-only
 * twin of {@link BaxTextBuffer}.
 *
 * <p>Two buckets: depth-tested geometry, and X-ray geometry that is drawn without a depth test.</p>
 *
 * <p>Vertex layout, 7 floats (28 bytes) per vertex, no index buffer:</p>
 * <pre>
 * float 0-2:  posX, posY, posZ   camera-relative (world - camera position)
 * float 3-6:  r, g, b, a         0..1, unpacked from ARGB
 * </pre>
 * <p>Every quad is stored as two triangles (0-1-2, 0-2-3), 6 vertices, so a bucket is drawn with
 * {@code glDrawArrays(GL_TRIANGLES, 0, getDepthVertexCount())} from {@link #getDepthVertexData()}:
 * attribute 0 = 3 floats at offset 0, attribute 1 = 4 floats at offset 12, stride {@link #VERTEX_BYTES}.</p>
 *
 * <p><b>Usage:</b></p>
 * <ol>
 *   <li>Call {@link #clear()} at frame start.</li>
 *   <li>Add geometry via {@link #addQuad} / {@link #addLine} (World3DRenderer does this).</li>
 *   <li>Read {@link #getDepthVertexData()} / {@link #getXrayVertexData()} with their vertex counts.</li>
 * </ol>
 */
public class BaxGeometryBuffer {

  /**
   * Every World3DRenderer call writes into this one instance, and there is no locking. Fill and
   * read it on the same thread.
   */
  public static final BaxGeometryBuffer INSTANCE = new BaxGeometryBuffer();

  public static final int FLOATS_PER_VERTEX = 7;
  public static final int VERTEX_BYTES = FLOATS_PER_VERTEX * Float.BYTES;
  /** Capacity in floats: 4096 floats hold 97 quads (6 vertices × 7 floats = 42 floats each). */
  private static final int INITIAL_FLOAT_CAP = 4096;

  private static FloatBuffer allocate(int floats) {
    return ByteBuffer.allocateDirect(floats * Float.BYTES).order(ByteOrder.nativeOrder()).asFloatBuffer();
  }

  private FloatBuffer depthVerts = allocate(INITIAL_FLOAT_CAP);
  private int depthVertexCount;

  private FloatBuffer xrayVerts = allocate(INITIAL_FLOAT_CAP);
  private int xrayVertexCount;

  /** Clears both buckets. Call at start of each frame. Grown buffers are kept. */
  public void clear() {
    depthVerts.clear();
    depthVertexCount = 0;
    xrayVerts.clear();
    xrayVertexCount = 0;
  }

  /**
   * Adds a quad with a colour per corner. Corners go around the quad in order (0-1-2-3); the
   * winding does not matter because the pass draws without face culling.
   */
  public void addQuad(boolean xray,
                      float x0, float y0, float z0, int c0,
                      float x1, float y1, float z1, int c1,
                      float x2, float y2, float z2, int c2,
                      float x3, float y3, float z3, int c3) {
    FloatBuffer vb = ensureCapacity(xray ? xrayVerts : depthVerts, 6 * FLOATS_PER_VERTEX);
    // ensureCapacity may return a new buffer; store it back so later quads land in it.
    if (xray) xrayVerts = vb; else depthVerts = vb;

    putVertex(vb, x0, y0, z0, c0);
    putVertex(vb, x1, y1, z1, c1);
    putVertex(vb, x2, y2, z2, c2);
    putVertex(vb, x0, y0, z0, c0);
    putVertex(vb, x2, y2, z2, c2);
    putVertex(vb, x3, y3, z3, c3);

    if (xray) xrayVertexCount += 6; else depthVertexCount += 6;
  }

  /**
   * Adds a line from (x1,y1,z1) to (x2,y2,z2) as a flat ribbon of half-width {@code lineHW} that
   * faces the camera. Coordinates are camera-relative, so the camera sits at the origin and the
   * ribbon's side direction is the line direction crossed with the direction to the camera.
   */
  public void addLine(boolean xray, float x1, float y1, float z1, float x2, float y2, float z2, int argb, float lineHW) {
    addLine(xray, x1, y1, z1, argb, x2, y2, z2, argb, lineHW);
  }

  /** As {@link #addLine(boolean, float, float, float, float, float, float, int, float)}, with a colour per end. */
  public void addLine(boolean xray, float x1, float y1, float z1, int c1, float x2, float y2, float z2, int c2, float lineHW) {
    float dx = x2 - x1, dy = y2 - y1, dz = z2 - z1;
    // Direction to the camera from the line's midpoint (camera at origin).
    float vx = -(x1 + x2) * 0.5f, vy = -(y1 + y2) * 0.5f, vz = -(z1 + z2) * 0.5f;
    float sx = dy * vz - dz * vy;
    float sy = dz * vx - dx * vz;
    float sz = dx * vy - dy * vx;
    float len = (float) Math.sqrt(sx * sx + sy * sy + sz * sz);
    if (len < 1e-6f) {
      // The camera lies on the line (or the line has no length): any side direction
      // perpendicular to the line will do, so pick one from the axis the line is least along.
      float ax = Math.abs(dx), ay = Math.abs(dy), az = Math.abs(dz);
      if (ax <= ay && ax <= az) { sx = 0; sy = -dz; sz = dy; }
      else if (ay <= az) { sx = dz; sy = 0; sz = -dx; }
      else { sx = -dy; sy = dx; sz = 0; }
      len = (float) Math.sqrt(sx * sx + sy * sy + sz * sz);
      if (len < 1e-6f) return; // zero-length line: nothing to draw
    }
    float k = lineHW / len;
    sx *= k; sy *= k; sz *= k;
    addQuad(xray,
        x1 - sx, y1 - sy, z1 - sz, c1,
        x1 + sx, y1 + sy, z1 + sz, c1,
        x2 + sx, y2 + sy, z2 + sz, c2,
        x2 - sx, y2 - sy, z2 - sz, c2);
  }

  private static void putVertex(FloatBuffer buf, float x, float y, float z, int argb) {
    buf.put(x).put(y).put(z)
        .put(((argb >> 16) & 0xFF) / 255f)
        .put(((argb >> 8) & 0xFF) / 255f)
        .put((argb & 0xFF) / 255f)
        .put(((argb >>> 24) & 0xFF) / 255f);
  }

  private static FloatBuffer ensureCapacity(FloatBuffer buf, int needed) {
    if (buf.remaining() >= needed) return buf;
    // Doubles, or grows to an exact fit if that is larger.
    FloatBuffer newBuf = allocate(Math.max(buf.capacity() * 2, buf.position() + needed));
    buf.flip();
    newBuf.put(buf);
    return newBuf;
  }

  public boolean hasDepthGeometry() { return depthVertexCount > 0; }
  public boolean hasXrayGeometry() { return xrayVertexCount > 0; }
  public boolean hasAnyGeometry() { return hasDepthGeometry() || hasXrayGeometry(); }

  public int getDepthVertexCount() { return depthVertexCount; }
  public int getXrayVertexCount() { return xrayVertexCount; }

  /**
   * A view of the depth bucket (a duplicate, sharing the memory), position 0, limit at the last vertex written. Unlike
   * BaxTextBuffer's getters it does not flip the buffer itself, so it may be read any number of
   * times and geometry may still be added afterwards.
   */
  public FloatBuffer getDepthVertexData() { return view(depthVerts, depthVertexCount); }

  public FloatBuffer getXrayVertexData() { return view(xrayVerts, xrayVertexCount); }

  private static FloatBuffer view(FloatBuffer buf, int vertexCount) {
    FloatBuffer v = buf.duplicate();
    v.position(0).limit(vertexCount * FLOATS_PER_VERTEX);
    return v;
  }
}
