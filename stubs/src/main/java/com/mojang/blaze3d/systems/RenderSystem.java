// Stand-in for blaze3d's com.mojang.blaze3d.systems.RenderSystem: flipFrame ends every frame by presenting the
// back buffer (schimgui's GameRendererMixin draws ImGui at its HEAD).
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.TracyFrameCapture;
import com.mojang.blaze3d.platform.Window;
import org.lwjgl.glfw.GLFW;

public final class RenderSystem {
    /** Host side: run once at the next frame end, before the swap (the console's screenshot reads pixels there). */
    private static Runnable beforeSwap;

    private RenderSystem() {}

    /** Host side: the action runs at the end of the next frame, with the finished frame still in the back buffer. */
    public static void atNextFrameEnd(Runnable action) {
        beforeSwap = action;
    }

    /** Mixin target (GameRendererMixin, HEAD). */
    public static void flipFrame(TracyFrameCapture capture) {
        Window window = Window.currentOrNull();
        if (window != null) {
            Runnable action = beforeSwap;
            beforeSwap = null;
            if (action != null) action.run();
            window.swapBuffers();
            GLFW.glfwPollEvents();
        }
        if (capture != null) capture.endFrame();
    }
}
