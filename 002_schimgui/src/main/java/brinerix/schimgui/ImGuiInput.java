package brinerix.schimgui;

import imgui.ImGui;
import imgui.ImGuiIO;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

import static org.lwjgl.glfw.GLFW.*;

/**
 * Handles input forwarding from Minecraft/GLFW to ImGui.
 * <p>
 * Typing and scrolling work out of the box. Mouse clicks are intentionally
 * NOT buffered — they're read directly from GLFW during executeDeferred()
 * in {@link ImGuiRenderer#updateInput()}.
 */
public class ImGuiInput {

    /**
     * Static and unsynchronized. Every onX call and applyToImGui must run on the same thread, or
     * the list can be modified while it is being iterated.
     */
    private static final List<Integer> charBuffer = new ArrayList<>();
    /**
     * Each entry is {key, scancode, action}. Only the key and action are read when the buffer is
     * applied.
     */
    private static final List<int[]> keyBuffer = new ArrayList<>();

    private static float scrollX = 0;
    private static float scrollY = 0;

    /**
     * Queue a character for ImGui input.
     */
    public static void onChar(char c) {
        // A char is a single UTF-16 unit, so each half of a surrogate pair arrives as its own
        // call.
        charBuffer.add((int) c);
    }

    /**
     * Queue a key event for ImGui input.
     *
     * @param key      GLFW key code
     * @param scancode GLFW scancode
     * @param action   GLFW_PRESS, GLFW_RELEASE, GLFW_REPEAT
     */
    public static void onKey(int key, int scancode, int action) {
        keyBuffer.add(new int[]{key, scancode, action});
    }

    /**
     * Accumulate scroll delta for ImGui input.
     *
     * @param x Horizontal scroll (accumulates across consumed events)
     * @param y Vertical scroll (accumulates across consumed events)
     */
    public static void onScroll(float x, float y) {
        // Scroll is summed rather than replaced, so two ticks of 1 between frames are delivered as
        // 2.
        scrollX += x;
        scrollY += y;
    }

    /**
     * Apply all buffered input to ImGui IO.
     * Should be called at the start of each frame.
     * <p>
     * Mouse button state is NOT read here — that happens in executeDeferred()
     * right before newFrame().
     */
    static void applyToImGui() {
        ImGuiIO io = ImGui.getIO();

        // Apply character input
        for (int c : charBuffer) {
            io.addInputCharacter(c);
        }
        charBuffer.clear();

        // Apply key events
        for (int[] k : keyBuffer) {
            int key = k[0];
            int action = k[2];

            // Negative codes (GLFW_KEY_UNKNOWN is -1) and codes of 512 or more are dropped so
            // setKeysDown stays inside ImGui's key array.
            if (key >= 0 && key < 512) {
                // Both PRESS and REPEAT count as held. Only RELEASE clears the key.
                io.setKeysDown(key, action != GLFW_RELEASE);
            }
        }
        keyBuffer.clear();

        // Apply accumulated scroll
        if (scrollX != 0 || scrollY != 0) {
            io.setMouseWheelH(io.getMouseWheelH() + scrollX);
            io.setMouseWheel(io.getMouseWheel() + scrollY);
            scrollX = 0;
            scrollY = 0;
        }

        // Update modifier keys
        long window = Minecraft.getInstance().getWindow().handle();
        io.setKeyCtrl(glfwGetKey(window, GLFW_KEY_LEFT_CONTROL) == GLFW_PRESS ||
                glfwGetKey(window, GLFW_KEY_RIGHT_CONTROL) == GLFW_PRESS);
        io.setKeyShift(glfwGetKey(window, GLFW_KEY_LEFT_SHIFT) == GLFW_PRESS ||
                glfwGetKey(window, GLFW_KEY_RIGHT_SHIFT) == GLFW_PRESS);
        io.setKeyAlt(glfwGetKey(window, GLFW_KEY_LEFT_ALT) == GLFW_PRESS ||
                glfwGetKey(window, GLFW_KEY_RIGHT_ALT) == GLFW_PRESS);
        io.setKeySuper(glfwGetKey(window, GLFW_KEY_LEFT_SUPER) == GLFW_PRESS ||
                glfwGetKey(window, GLFW_KEY_RIGHT_SUPER) == GLFW_PRESS);
    }
}
