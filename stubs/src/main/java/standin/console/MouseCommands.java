// Not a stand-in for a game class: console commands for what the player does with the mouse. Coordinates are window
// pixels (854x480 unless --width/--height set another size). The pointer moves and its buttons go down and up on the X display (standin.XPointer), so GLFW's
// state, which ImGui reads, follows; the same events go to the open screen the way the game's mouse handler sends
// them (GUI-scaled coordinates). Frames are rendered between press and release, as a player's hand takes frames.
package standin.console;

import com.mojang.blaze3d.platform.Window;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import org.lwjgl.glfw.GLFW;
import standin.Console;
import standin.XPointer;

public final class MouseCommands {
    private static final String MOUSE = "mouse <x> <y>";
    private static final String CLICK = "click <x> <y> [right]";
    private static final String DRAG = "drag <x1> <y1> <x2> <y2>";
    private static final String SCROLL = "scroll <amount>";
    /** Pointer moves (each followed by a frame) between the press and the release of a drag. */
    private static final int DRAG_STEPS = 8;

    private final Minecraft minecraft;

    public MouseCommands(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void registerAll(Console console) {
        console.register("mouse", MOUSE, this::mouse);
        console.register("click", CLICK, this::click);
        console.register("drag", DRAG, this::drag);
        console.register("scroll", SCROLL, this::scroll);
    }

    private void mouse(String args) {
        int[] at = pixels(args.split("\\s+"), 2, MOUSE);
        XPointer.moveTo(minecraft.getWindow(), at[0], at[1]);
    }

    private void click(String args) {
        String[] words = args.split("\\s+");
        boolean right = words.length == 3 && words[2].equals("right");
        if (words.length == 3 && !right) throw new UsageException("usage: " + CLICK);
        int[] at = pixels(right ? new String[]{words[0], words[1]} : words, 2, CLICK);
        int button = right ? GLFW.GLFW_MOUSE_BUTTON_RIGHT : GLFW.GLFW_MOUSE_BUTTON_LEFT;
        XPointer.moveTo(minecraft.getWindow(), at[0], at[1]);
        frame();
        press(button, at[0], at[1]);
        try {
            frame();
        } finally {
            // A frame that fails (a mod error) must not leave the button held on the display.
            release(button, at[0], at[1]);
        }
        frame();
    }

    private void drag(String args) {
        int[] at = pixels(args.split("\\s+"), 4, DRAG);
        int button = GLFW.GLFW_MOUSE_BUTTON_LEFT;
        XPointer.moveTo(minecraft.getWindow(), at[0], at[1]);
        frame();
        press(button, at[0], at[1]);
        try {
            frame();
            int lastX = at[0];
            int lastY = at[1];
            for (int step = 1; step <= DRAG_STEPS; step++) {
                int x = at[0] + (at[2] - at[0]) * step / DRAG_STEPS;
                int y = at[1] + (at[3] - at[1]) * step / DRAG_STEPS;
                XPointer.moveTo(minecraft.getWindow(), x, y);
                Screen screen = minecraft.screen;
                if (screen != null) screen.mouseDragged(event(x, y, button), gui(x - lastX), gui(y - lastY));
                lastX = x;
                lastY = y;
                frame();
            }
        } finally {
            release(button, at[2], at[3]);
        }
        frame();
    }

    /** A wheel turn where the pointer is (positive is away from the player), sent to the open screen. */
    private void scroll(String args) {
        double amount;
        try {
            amount = Double.parseDouble(args);
        } catch (NumberFormatException e) {
            throw new UsageException("usage: " + SCROLL);
        }
        double[] x = new double[1];
        double[] y = new double[1];
        GLFW.glfwGetCursorPos(minecraft.getWindow().handle(), x, y);
        Screen screen = minecraft.screen;
        if (screen != null) {
            // Fabric's per-screen beforeMouseScroll listeners run first.
            ScreenMouseEvents.beforeMouseScroll(screen).invoker().beforeMouseScroll(screen, gui(x[0]), gui(y[0]), 0, amount);
            screen.mouseScrolled(gui(x[0]), gui(y[0]), 0, amount);
        }
        frame();
    }

    private void press(int button, int x, int y) {
        XPointer.button(xButton(button), true);
        Screen screen = minecraft.screen;
        if (screen != null) screen.mouseClicked(event(x, y, button), false);
    }

    private void release(int button, int x, int y) {
        XPointer.button(xButton(button), false);
        Screen screen = minecraft.screen;
        if (screen != null) screen.mouseReleased(event(x, y, button));
    }

    /** Renders a frame; what it draws is not printed (the frame command does that). */
    private void frame() {
        minecraft.renderFrame();
    }

    private static MouseButtonEvent event(int x, int y, int button) {
        return new MouseButtonEvent(gui(x), gui(y), button);
    }

    private static double gui(double pixels) {
        return pixels / Window.guiScale();
    }

    /** X numbers the buttons from 1: left, middle, right. */
    private static int xButton(int glfwButton) {
        return switch (glfwButton) {
            case GLFW.GLFW_MOUSE_BUTTON_RIGHT -> 3;
            case GLFW.GLFW_MOUSE_BUTTON_MIDDLE -> 2;
            default -> 1;
        };
    }

    /** Parses count window-pixel coordinates, x then y alternately, each inside the window. */
    private static int[] pixels(String[] words, int count, String usage) {
        if (words.length != count) throw new UsageException("usage: " + usage);
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            int limit = i % 2 == 0 ? Window.width() : Window.height();
            try {
                values[i] = Integer.parseInt(words[i]);
            } catch (NumberFormatException e) {
                throw new UsageException("usage: " + usage);
            }
            if (values[i] < 0 || values[i] >= limit) {
                throw new UsageException("outside the " + Window.width() + "x" + Window.height() + " window: " + words[i]);
            }
        }
        return values;
    }
}
