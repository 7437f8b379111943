package brinerix.bax.utils.render;

import java.nio.FloatBuffer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

class World3DRendererTest {

	private static final BaxGeometryBuffer BUF = BaxGeometryBuffer.INSTANCE;
	private static final int F = BaxGeometryBuffer.FLOATS_PER_VERTEX;

	@BeforeEach
	void clear() {
		BUF.clear();
	}

	private static float[] floats(FloatBuffer b) {
		float[] out = new float[b.remaining()];
		b.get(out);
		return out;
	}

	@Test
	void verticesAreCameraRelativeAndPreciseFarFromTheOrigin() {
		// At x = 30,000,000 a float cannot hold the half block; the subtraction in double keeps it.
		Vec3 cam = new Vec3(30_000_000.5, 64, -30_000_000.5);
		World3DRenderer.drawFilledBox(cam, new AABB(30_000_000, 64, -30_000_001, 30_000_001, 65, -30_000_000), 0xFFFFFFFF, false);
		float[] v = floats(BUF.getDepthVertexData());
		for (int i = 0; i < v.length; i += F) {
			assertTrue(v[i] == -0.5f || v[i] == 0.5f, "x " + v[i]);
			assertTrue(v[i + 1] == 0f || v[i + 1] == 1f, "y " + v[i + 1]);
			assertTrue(v[i + 2] == -0.5f || v[i + 2] == 0.5f, "z " + v[i + 2]);
		}
	}

	@Test
	void theXrayFlagChoosesTheBucketAndClearEmptiesBoth() {
		Vec3 cam = new Vec3(0, 0, 0);
		World3DRenderer.drawLine(cam, new Vec3(1, 0, 5), new Vec3(2, 0, 5), 0xFF00FF00, true);
		assertEquals(6, BUF.getXrayVertexCount());
		assertFalse(BUF.hasDepthGeometry());

		World3DRenderer.drawLine(cam, new Vec3(1, 0, 5), new Vec3(2, 0, 5), 0xFF00FF00, false);
		assertEquals(6, BUF.getDepthVertexCount());
		assertEquals(6, BUF.getXrayVertexCount());

		BUF.clear();
		assertFalse(BUF.hasAnyGeometry());
		assertEquals(0, BUF.getDepthVertexData().remaining());
		assertEquals(0, BUF.getXrayVertexData().remaining());
	}

	@Test
	void shapesGiveTheExpectedVertexCountsAndColours() {
		Vec3 cam = new Vec3(0, 0, 0);
		AABB box = new AABB(2, 2, 2, 3, 3, 3);
		// A line is one quad (6 vertices); a box outline 12 lines, a filled box 6 faces, a beam 4 sides.
		int[] counts = {6, 72, 36, 24, 36 + 72};
		Runnable[] draws = {
			() -> World3DRenderer.drawLine(cam, new Vec3(0, 0, 5), new Vec3(1, 0, 5), 0x80FF0000, false),
			() -> World3DRenderer.drawOutlinedBox(cam, box, 0x80FF0000, false),
			() -> World3DRenderer.drawFilledBox(cam, box, 0x80FF0000, false),
			() -> World3DRenderer.drawBeaconBeam(cam, new Vec3(5, 0, 5), 0x80FF0000, 1f, 100, false),
			() -> World3DRenderer.drawBlockHighlight(cam, new BlockPos(2, 2, 2), 0x80FF0000, 0x80FF0000, false)};
		for (int i = 0; i < draws.length; i++) {
			BUF.clear();
			draws[i].run();
			assertEquals(counts[i], BUF.getDepthVertexCount(), "case " + i);
		}

		// ARGB 0x80FF0000 unpacks to r=1, g=0, b=0, a=128/255 in every vertex.
		float[] v = floats(BUF.getDepthVertexData());
		for (int i = 0; i < v.length; i += F) {
			assertArrayEquals(new float[] {1f, 0f, 0f, 128 / 255f}, new float[] {v[i + 3], v[i + 4], v[i + 5], v[i + 6]});
		}
	}

	@Test
	void aLineIsARibbonOfTheGivenHalfWidthWithItsEndColours() {
		// A line along x, 5 blocks ahead on z: the ribbon faces the camera, so it widens along y.
		BUF.addLine(false, 0, 0, 5, 0xFFFF0000, 4, 0, 5, 0xFF0000FF, 0.1f);
		float[] v = floats(BUF.getDepthVertexData());
		assertEquals(6 * F, v.length);
		assertArrayEquals(new float[] {0, -0.1f, 5}, new float[] {v[0], v[1], v[2]}, 1e-6f);
		assertArrayEquals(new float[] {0, 0.1f, 5}, new float[] {v[F], v[F + 1], v[F + 2]}, 1e-6f);
		assertEquals(1f, v[3]);           // first end red
		assertEquals(1f, v[2 * F + 5]);   // far end blue
		assertEquals(0f, v[2 * F + 3]);
	}

	@Test
	void entityShapesFollowTheInterpolatedPosition() {
		ArmorStand stand = new ArmorStand(null, 10, 64, 10);
		stand.xo = 8; // it moved from x = 8 to 10 during the last tick
		World3DRenderer.drawEntityESP(new Vec3(0, 64, 0), stand, 0xFFFFFFFF, 0xFFFFFFFF, 0.5f, false);
		float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE;
		float[] v = floats(BUF.getDepthVertexData());
		// Only the 36 fill vertices: the outline ribbons stick out by their half-width.
		for (int i = 0; i < 36 * F; i += F) {
			minX = Math.min(minX, v[i]);
			maxX = Math.max(maxX, v[i]);
		}
		float half = stand.getBbWidth() / 2;
		assertEquals(9 - half, minX, 1e-5f);
		assertEquals(9 + half, maxX, 1e-5f);

		// A feet tracer runs from eye height below the camera to the entity's interpolated feet.
		BUF.clear();
		World3DRenderer.drawEntityTracer(new Vec3(0, 64, 0), stand, 0xFFFFFFFF, 0.5f, false, 0.05f, World3DRenderer.TRACER_FROM_FEET);
		v = floats(BUF.getDepthVertexData());
		assertArrayEquals(new float[] {0, -1.62f, 0}, new float[] {(v[0] + v[F]) / 2, (v[1] + v[F + 1]) / 2, (v[2] + v[F + 2]) / 2}, 1e-5f);
		assertArrayEquals(new float[] {9, 0, 10}, new float[] {(v[2 * F] + v[5 * F]) / 2, (v[2 * F + 1] + v[5 * F + 1]) / 2, (v[2 * F + 2] + v[5 * F + 2]) / 2}, 1e-5f);
	}

	@Test
	void withAlphaReplacesOnlyTheAlphaAndTextGrowsWithDistance() {
		assertEquals(0x1E123456, World3DRenderer.withAlpha(0xFF123456, 30));
		assertEquals(0xFF123456, World3DRenderer.withAlpha(0x00123456, 255));

		Vec3 cam = new Vec3(0, 0, 0);
		float near = World3DRenderer.textScale(cam, 0, 0, 1);
		assertEquals(near, World3DRenderer.textScale(cam, 0, 0, 2));
		assertEquals(2 * World3DRenderer.textScale(cam, 0, 0, 100), World3DRenderer.textScale(cam, 0, 0, 200), 1e-5f);
	}
}
