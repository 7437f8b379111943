// Stand-in for blaze3d's com.mojang.blaze3d.platform.Window: a real GLFW window (854x480, GUI scale 2) with an
// OpenGL 3.3 core context, so the project's GL code and ImGui run for real. It needs an X display (xvfb-run -a).
// The launch arguments --width and --height change the size before it opens (standin.Console); the GUI scale is
// then the game's automatic one (the largest that leaves at least 320x240 GUI units), which is 2 at 854x480.
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWErrorCallback;
import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GL11;
import org.lwjgl.system.MemoryUtil;

public final class Window {
    public static final int DEFAULT_WIDTH = 854;
    public static final int DEFAULT_HEIGHT = 480;

    private static int width = DEFAULT_WIDTH;
    private static int height = DEFAULT_HEIGHT;
    private static int guiScale = autoGuiScale(DEFAULT_WIDTH, DEFAULT_HEIGHT);

    private static Window current;

    private final long handle;

    private Window(String title) {
        GLFWErrorCallback.createPrint(System.err).set();
        if (!GLFW.glfwInit()) {
            throw new IllegalStateException("GLFW could not start: no display? Run under xvfb-run -a");
        }
        GLFW.glfwDefaultWindowHints();
        // Shown (mapped): the X server sends pointer events only to a mapped window (the console's mouse commands).
        GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_TRUE);
        GLFW.glfwWindowHint(GLFW.GLFW_RESIZABLE, GLFW.GLFW_FALSE);
        GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MAJOR, 3);
        GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MINOR, 3);
        GLFW.glfwWindowHint(GLFW.GLFW_OPENGL_PROFILE, GLFW.GLFW_OPENGL_CORE_PROFILE);
        GLFW.glfwWindowHint(GLFW.GLFW_OPENGL_FORWARD_COMPAT, GLFW.GLFW_TRUE);
        long window = GLFW.glfwCreateWindow(width, height, title, MemoryUtil.NULL, MemoryUtil.NULL);
        if (window == MemoryUtil.NULL) {
            throw new IllegalStateException("GLFW could not create an OpenGL 3.3 core window");
        }
        GLFW.glfwMakeContextCurrent(window);
        GL.createCapabilities();
        GLFW.glfwSwapInterval(0);
        this.handle = window;
    }

    /**
     * Host side: the window's size in pixels, as the launch arguments --width and --height give it; only before
     * the window opens (the game fixes it at start too, in this stand-in the window is not resizable).
     */
    public static synchronized void setSize(int newWidth, int newHeight) {
        if (current != null && (newWidth != width || newHeight != height)) {
            throw new IllegalStateException("the window is already open at " + width + "x" + height);
        }
        if (newWidth < 1 || newHeight < 1) {
            throw new IllegalArgumentException("window size must be positive: " + newWidth + "x" + newHeight);
        }
        width = newWidth;
        height = newHeight;
        guiScale = autoGuiScale(newWidth, newHeight);
    }

    /** The game's "Auto" GUI scale: the largest that leaves at least 320x240 GUI units (at least 1). */
    static int autoGuiScale(int w, int h) {
        int scale = 1;
        while (w / (scale + 1) >= 320 && h / (scale + 1) >= 240) scale++;
        return scale;
    }

    /** The window size in pixels and the GUI scale, without opening a window. */
    public static int width() {
        return width;
    }

    public static int height() {
        return height;
    }

    public static int guiScale() {
        return guiScale;
    }

    /** Host side: opens the window (Minecraft.getWindow calls this once). */
    public static synchronized Window open(String title) {
        if (current == null) current = new Window(title);
        return current;
    }

    /** Host side: the window if one was opened, else null (so a frame end needs no display). */
    public static synchronized Window currentOrNull() {
        return current;
    }

    public long handle() {
        return handle;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public double getGuiScale() {
        return guiScale;
    }

    public int getGuiScaledWidth() {
        return guiScaledWidth();
    }

    public int getGuiScaledHeight() {
        return guiScaledHeight();
    }

    /** The GUI size without opening a window, for code that lays out screens without drawing. */
    public static int guiScaledWidth() {
        return (width + guiScale - 1) / guiScale;
    }

    public static int guiScaledHeight() {
        return (height + guiScale - 1) / guiScale;
    }

    /** Host side: starts a frame on the default framebuffer with a cleared background. */
    public void beginFrame() {
        GLFW.glfwMakeContextCurrent(handle);
        GL11.glViewport(0, 0, width, height);
        GL11.glClearColor(0.1f, 0.1f, 0.12f, 1f);
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
    }

    public void swapBuffers() {
        GLFW.glfwSwapBuffers(handle);
    }

    /** Host side: closes the window and GLFW at exit. */
    public static synchronized void closeIfOpen() {
        if (current != null) {
            GLFW.glfwDestroyWindow(current.handle);
            GLFW.glfwTerminate();
            current = null;
        }
    }
}
