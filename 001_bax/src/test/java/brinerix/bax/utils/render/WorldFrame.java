package brinerix.bax.utils.render;

import brinerix.bax.TestGame;
import brinerix.bax.event.EventBus;
import brinerix.bax.event.types.WorldRenderEvent;

/**
 * Renders a frame and reports what the world-render handlers queued. The text buffer is emptied by
 * the flush at the end of the frame, so the counts are taken by a listener that runs after the
 * modules' handlers (registered later, same priority).
 */
public final class WorldFrame {

    /** Queued glyphs (depth and x-ray buckets) and geometry vertices (depth and x-ray). */
    public record Queued(int depthGlyphs, int xrayGlyphs, int depthVertices, int xrayVertices) {
    }

    private static Queued last;

    static {
        TestGame.run();
        EventBus.register(WorldRenderEvent.class, event -> {
            BaxTextBuffer text = BaxTextBuffer.INSTANCE;
            BaxGeometryBuffer geometry = BaxGeometryBuffer.INSTANCE;
            last = new Queued(text.getDepthIndexCount() / 6, text.getXrayIndexCount() / 6,
                    geometry.getDepthVertexCount(), geometry.getXrayVertexCount());
        });
    }

    private WorldFrame() {
    }

    /** Runs the console lines (which should end in "frame") and returns what that frame queued. */
    public static Queued run(String... lines) {
        last = null;
        TestGame.run(lines);
        return last;
    }
}
