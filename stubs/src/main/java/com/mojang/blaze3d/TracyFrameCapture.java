// Stand-in for blaze3d's com.mojang.blaze3d.TracyFrameCapture: the profiler's per-frame capture handed to
// RenderSystem.flipFrame. Nothing is profiled here; the stand-in only counts frames.
package com.mojang.blaze3d;

public class TracyFrameCapture {
    private long frames;

    public void endFrame() {
        frames++;
    }

    public long frames() {
        return frames;
    }
}
