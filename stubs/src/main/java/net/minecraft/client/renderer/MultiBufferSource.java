// Stand-in for Minecraft's net.minecraft.client.renderer.MultiBufferSource: where models put their vertices. Nothing
// is rasterised: BufferSource records each model drawn as a line, and endBatch hands the lines over.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

public interface MultiBufferSource {
    class BufferSource implements MultiBufferSource {
        private final List<String> pending = new ArrayList<>();

        /** Host side: a model drawn into this source. */
        public void record(String line) {
            pending.add(line);
        }

        /** Draws what was put in; returns the recorded lines (host side) and starts over. */
        public List<String> endBatch() {
            List<String> drawn = List.copyOf(pending);
            pending.clear();
            return drawn;
        }
    }
}
