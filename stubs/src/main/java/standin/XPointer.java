// Not a stand-in for a game class: real pointer input on the X display, for the console's mouse commands. It calls
// the XTest extension (libXtst.so.6) through LWJGL's own native calls on GLFW's Display, so the window gets real
// motion and button events and GLFW's cursor and button state (which ImGui reads) follows, as it does for a player.
package standin;

import com.mojang.blaze3d.platform.Window;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWNativeX11;
import org.lwjgl.system.JNI;
import org.lwjgl.system.Library;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.system.SharedLibrary;

public final class XPointer {
    /** XTest's "the screen the pointer is on" for XTestFakeMotionEvent. */
    private static final int CURRENT_SCREEN = -1;

    private static long fakeMotion;
    private static long fakeButton;
    private static long sync;

    private XPointer() {}

    /** Moves the pointer to window pixel (x, y). */
    public static void moveTo(Window window, int x, int y) {
        load();
        int[] origin = origin(window);
        int[] screen = screen();
        int sx = origin[0] + x;
        int sy = origin[1] + y;
        if (screen != null && (sx >= screen[0] || sy >= screen[1])) {
            // The X server keeps the pointer on its screen; a window bigger than the screen has parts it can't reach.
            throw new IllegalArgumentException("window pixel " + x + " " + y + " is off the " + screen[0] + "x"
                    + screen[1] + " X screen; start a larger one, e.g. xvfb-run -a -s '-screen 0 "
                    + Window.width() + "x" + Window.height() + "x24'");
        }
        JNI.invokePPI(display(), CURRENT_SCREEN, origin[0] + x, origin[1] + y, 0L, fakeMotion);
        settle();
    }

    /** Presses (or releases) an X pointer button: 1 left, 2 middle, 3 right. */
    public static void button(int xButton, boolean press) {
        load();
        JNI.invokePPI(display(), xButton, press ? 1 : 0, 0L, fakeButton);
        settle();
    }

    /** The window's top-left on the root window (where a pointer position on the display is measured from). */
    private static int[] origin(Window window) {
        try (MemoryStack stack = MemoryStack.stackPush()) {
            var x = stack.mallocInt(1);
            var y = stack.mallocInt(1);
            GLFW.glfwGetWindowPos(window.handle(), x, y);
            return new int[]{x.get(0), y.get(0)};
        }
    }

    /** The X screen's size (the primary monitor's video mode), or null if GLFW doesn't know it. */
    private static int[] screen() {
        long monitor = GLFW.glfwGetPrimaryMonitor();
        var mode = monitor == 0L ? null : GLFW.glfwGetVideoMode(monitor);
        return mode == null ? null : new int[]{mode.width(), mode.height()};
    }

    /** Waits until the X server has handled the fake events, then lets GLFW read the events they caused. */
    private static void settle() {
        JNI.invokePI(display(), 0, sync);
        GLFW.glfwPollEvents();
    }

    private static long display() {
        long display = GLFWNativeX11.glfwGetX11Display();
        if (display == 0L) throw new IllegalStateException("GLFW has no X display");
        return display;
    }

    private static synchronized void load() {
        if (fakeMotion != 0L) return;
        SharedLibrary xtst = Library.loadNative(XPointer.class, "org.lwjgl", "libXtst.so.6");
        SharedLibrary x11 = Library.loadNative(XPointer.class, "org.lwjgl", "libX11.so.6");
        fakeButton = xtst.getFunctionAddress("XTestFakeButtonEvent");
        sync = x11.getFunctionAddress("XSync");
        fakeMotion = xtst.getFunctionAddress("XTestFakeMotionEvent");
        if (fakeMotion == 0L || fakeButton == 0L || sync == 0L) {
            fakeMotion = 0L;
            throw new IllegalStateException("XTest functions not found (needs libxtst6)");
        }
    }
}
