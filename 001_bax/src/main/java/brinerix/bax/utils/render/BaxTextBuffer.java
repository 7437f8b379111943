/*
 * Collects textured glyph quads into three independent pairs of direct, native-order byte buffers,
 * one pair each for depth-tested, X-ray and screen-space text, chosen by a mode number. Each quad
 * adds four 24-byte vertices and six 32-bit indices, and a buffer that fills up is replaced by a
 * larger copy. Calls have to follow a fixed order each frame: clear resets positions and limits,
 * addGlyph appends, then the get methods flip each buffer for upload. Because the getters flip in
 * place, more glyphs should not be added until clear runs again.
 */
package brinerix.bax.utils.render;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Accumulates textured glyph quads for the text rendering pipeline.
 *
 * <p>Separate buffers for depth-tested, X-ray, and screen-space geometry.</p>
 *
 * <p>Vertex layout, 24 bytes/vertex:</p>
 * <pre>
 * offset  0:  float   posX, posY, posZ   (12 bytes)
 * offset 12:  int     color ARGB          ( 4 bytes)
 * offset 16:  float   u, v               ( 8 bytes)
 * </pre>
 *
 * <p><b>Usage:</b></p>
 * <ol>
 *   <li>Call {@link #clear()} at frame start.</li>
 *   <li>Add glyph quads via {@link #addGlyph}.</li>
 *   <li>Call {@link #getDepthVertexData()} / {@link #getXrayVertexData()} / {@link #getScreenVertexData()}
 *       to get uploadable ByteBuffers (flipped automatically).</li>
 * </ol>
 */
public class BaxTextBuffer {

  public static final BaxTextBuffer INSTANCE = new BaxTextBuffer();

  /**
   * A quad needs 4 × 24 = 96 bytes, so the initial 16384-byte vertex buffer holds 170 quads (16320
   * bytes) before it grows.
   */
  private static final int VERTEX_SIZE = 24; // 3 floats + 1 int + 2 floats
  private static final int INITIAL_VERTEX_CAP = 16384;
  /**
   * Six 4-byte indices make 24 bytes per quad, so the initial 8192-byte index buffer holds 341
   * quads.
   */
  private static final int INITIAL_INDEX_CAP = 8192;

  private static ByteBuffer allocate(int size) {
    // Direct native-order buffers let the raw bytes be uploaded without reordering.
    return ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
  }

  private ByteBuffer depthVerts = allocate(INITIAL_VERTEX_CAP);
  private ByteBuffer depthIndices = allocate(INITIAL_INDEX_CAP);
  private int depthVertexCount;
  private int depthIndexCount;

  private ByteBuffer xrayVerts = allocate(INITIAL_VERTEX_CAP);
  private ByteBuffer xrayIndices = allocate(INITIAL_INDEX_CAP);
  private int xrayVertexCount;
  private int xrayIndexCount;

  private ByteBuffer screenVerts = allocate(INITIAL_VERTEX_CAP);
  private ByteBuffer screenIndices = allocate(INITIAL_INDEX_CAP);
  private int screenVertexCount;
  private int screenIndexCount;

  /** Clears all buffers. Call at start of each frame. */
  public void clear() {
    // ByteBuffer.clear resets position to 0 and limit to capacity, undoing the flip done by the
    // getters; the bytes are kept and simply overwritten.
    depthVerts.clear();
    depthIndices.clear();
    depthVertexCount = 0;
    depthIndexCount = 0;
    xrayVerts.clear();
    xrayIndices.clear();
    xrayVertexCount = 0;
    xrayIndexCount = 0;
    screenVerts.clear();
    screenIndices.clear();
    screenVertexCount = 0;
    screenIndexCount = 0;
  }

  /** Bucket 1 is X-ray, 2 is screen space, anything else is depth-tested. */
  public void addGlyph(int mode,
                       float x0, float y0, float z0,
                       float x1, float y1, float z1,
                       float x2, float y2, float z2,
                       float x3, float y3, float z3,
                       int color,
                       float u0, float v0, float u1, float v1) {
    ByteBuffer vb;
    ByteBuffer ib;
    int baseVertex;
    // The base vertex is that bucket's vertex count before this quad, so indices count from each
    // bucket's own start. For example, the third quad in a bucket gets base 8.
    switch (mode) {
      case 1 -> {
        vb = xrayVerts;
        ib = xrayIndices;
        baseVertex = xrayVertexCount;
      }
      case 2 -> {
        vb = screenVerts;
        ib = screenIndices;
        baseVertex = screenVertexCount;
      }
      default -> {
        vb = depthVerts;
        ib = depthIndices;
        baseVertex = depthVertexCount;
      }
    }

    // ensureCapacity may return a new, larger buffer, so the switch below stores it back in the
    // field; without that, the next call would write into the old, full buffer.
    vb = ensureCapacity(vb, 4 * VERTEX_SIZE);
    ib = ensureCapacity(ib, 6 * 4);

    switch (mode) {
      case 1 -> {
        xrayVerts = vb;
        xrayIndices = ib;
      }
      case 2 -> {
        screenVerts = vb;
        screenIndices = ib;
      }
      default -> {
        depthVerts = vb;
        depthIndices = ib;
      }
    }

    // Corners get UVs in the order (u0,v0), (u1,v0), (u1,v1), (u0,v1), so callers must pass
    // corners going around the quad in the same order. All four share one color.
    putVertex(vb, x0, y0, z0, color, u0, v0);
    putVertex(vb, x1, y1, z1, color, u1, v0);
    putVertex(vb, x2, y2, z2, color, u1, v1);
    putVertex(vb, x3, y3, z3, color, u0, v1);

    // Two triangles, (0,1,2) and (0,2,3), split the quad along the diagonal from corner 0 to
    // corner 2; with base 8 this writes 8, 9, 10, 8, 10, 11.
    ib.putInt(baseVertex);
    ib.putInt(baseVertex + 1);
    ib.putInt(baseVertex + 2);
    ib.putInt(baseVertex);
    ib.putInt(baseVertex + 2);
    ib.putInt(baseVertex + 3);

    // Counts are raised only after both buffers are written, so baseVertex above saw the count
    // from before this quad.
    switch (mode) {
      case 1 -> {
        xrayVertexCount += 4;
        xrayIndexCount += 6;
      }
      case 2 -> {
        screenVertexCount += 4;
        screenIndexCount += 6;
      }
      default -> {
        depthVertexCount += 4;
        depthIndexCount += 6;
      }
    }
  }

  private void putVertex(ByteBuffer buf, float x, float y, float z, int color, float u, float v) {
    buf.putFloat(x);
    buf.putFloat(y);
    buf.putFloat(z);
    buf.putInt(color);
    buf.putFloat(u);
    buf.putFloat(v);
  }

  private ByteBuffer ensureCapacity(ByteBuffer buf, int needed) {
    if (buf.remaining() >= needed) return buf;
    // Grows to at least double the capacity, or to the exact size needed if that is larger. For
    // example, capacity 16384 at position 16320 needing 96 gives max(32768, 16416) = 32768.
    int newCap = Math.max(buf.capacity() * 2, buf.position() + needed);
    ByteBuffer newBuf = allocate(newCap);
    // Flipping limits the copy to the bytes written so far; after put, the new buffer's position
    // sits right after them, so appending continues where it stopped.
    buf.flip();
    newBuf.put(buf);
    return newBuf;
  }

  /**
   * Presence is judged by the index count, which rises by six with every quad, so any added glyph
   * makes it true.
   */
  public boolean hasDepthGeometry() { return depthIndexCount > 0; }
  public boolean hasXrayGeometry() { return xrayIndexCount > 0; }
  public boolean hasScreenGeometry() { return screenIndexCount > 0; }
  public boolean hasAnyGeometry() { return hasDepthGeometry() || hasXrayGeometry() || hasScreenGeometry(); }

  public ByteBuffer getDepthVertexData() {
    // Flip sets limit to the bytes written and position to 0, making the buffer readable for
    // upload until the next clear.
    depthVerts.flip();
    return depthVerts;
  }

  public ByteBuffer getDepthIndexData() {
    depthIndices.flip();
    return depthIndices;
  }

  public int getDepthIndexCount() { return depthIndexCount; }

  public ByteBuffer getXrayVertexData() {
    xrayVerts.flip();
    return xrayVerts;
  }

  public ByteBuffer getXrayIndexData() {
    xrayIndices.flip();
    return xrayIndices;
  }

  public int getXrayIndexCount() { return xrayIndexCount; }

  public ByteBuffer getScreenVertexData() {
    screenVerts.flip();
    return screenVerts;
  }

  public ByteBuffer getScreenIndexData() {
    screenIndices.flip();
    return screenIndices;
  }

  public int getScreenIndexCount() { return screenIndexCount; }
}
