// Stand-in for blaze3d's com.mojang.blaze3d.systems.RenderSystem: flipFrame ends every frame by presenting the
// back buffer (schimgui's GameRendererMixin draws ImGui at its HEAD).
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.TracyFrameCapture;
import com.mojang.blaze3d.platform.Window;
import org.lwjgl.glfw.GLFW;

public final class RenderSystem {
    private RenderSystem() {}

    /** Mixin target (GameRendererMixin, HEAD). */
    public static void flipFrame(TracyFrameCapture capture) {
        Window window = Window.currentOrNull();
        if (window != null) {
            window.swapBuffers();
            GLFW.glfwPollEvents();
        }
        if (capture != null) capture.endFrame();
    }
}
