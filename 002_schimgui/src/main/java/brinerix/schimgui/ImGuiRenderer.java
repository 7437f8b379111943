package brinerix.schimgui;

import imgui.ImDrawData;
import imgui.ImFont;
import imgui.ImGui;
import imgui.ImGuiIO;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL14;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL30;
import org.lwjgl.opengl.GL33;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import brinerix.schimgui.font.FontManager;

/**
 * Manages the ImGui render loop.
 * <p>
 * Handles deferred rendering to the HUD pass and direct rendering for Screens.
 * No docking, auto scaling, and a simple lifecycle (pass a closure).
 * The active font from {@link FontManager} is pushed for every frame.
 */
public class ImGuiRenderer {

    private static final Logger LOGGER = LoggerFactory.getLogger("SchImGui");

    /**
     * Static and unsynchronized. Callers must use the render thread.
     */
    private static final List<Runnable> pendingRenders = new ArrayList<>();

    /**
     * Queue a render callback to be run on the next {@link #executeDeferred()}.
     */
    public static void defer(Runnable imguiCode) {
        pendingRenders.add(imguiCode);
    }

    private static final List<Runnable> postRenderCallbacks = new ArrayList<>();

    /**
     * Register code to run after ImGui's draw data is rendered but before GL state is restored.
     * Can use raw GL drawing and ImGui functions.
     */
    public static void deferPostRender(Runnable callback) {
        postRenderCallbacks.add(callback);
    }

    /**
     * Execute all pending ImGui renders in one frame.
     */
    public static void executeDeferred() {
        // With nothing queued, the method returns before initialization, so ImGui has no frame and
        // no GL cost in that case.
        if (pendingRenders.isEmpty()) return;

        // Initialize ImGui lazily on first render
        SchImGuiClient.ensureInitialized();

        // Reset GL framebuffer and common state that Minecraft may have changed
        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, 0);
        GL13.glActiveTexture(GL13.GL_TEXTURE0);
        GL33.glBindSampler(0, 0);
        GL30.glBindVertexArray(0);
        GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, 0);
        GL15.glBindBuffer(GL15.GL_ELEMENT_ARRAY_BUFFER, 0);
        GL20.glUseProgram(0);
        GL11.glPixelStorei(GL11.GL_UNPACK_ALIGNMENT, 1);
        GL11.glPixelStorei(GL11.GL_UNPACK_ROW_LENGTH, 0);

        // Auto-scale to window size
        ImGuiLoader.updateScale();

        // Update input
        ImGuiLoader.getImplGlfw().newFrame();
        updateInput();
        ImGuiInput.applyToImGui();

        ImGui.newFrame();

        // Apply active font
        ImFont activeFont = FontManager.getActiveFont();
        // Pushing and popping are conditional on the same variable, which keeps the font stack
        // balanced when no font is active.
        if (activeFont != null) {
            ImGui.pushFont(activeFont);
        }

        // A render callback that throws leaves the list uncleared and the font still pushed,
        // unlike the post-render callbacks, which are each wrapped in try/catch.
        for (Runnable render : pendingRenders) {
            render.run();
        }
        pendingRenders.clear();

        if (activeFont != null) {
            ImGui.popFont();
        }

        ImGui.render();

        // Save GL state that ImGui changes
        ImDrawData drawData = ImGui.getDrawData();
        // This state is saved after ImGui.render but before renderDrawData, because renderDrawData
        // is what changes it.
        int prevBlendSrc = GL11.glGetInteger(GL14.GL_BLEND_SRC_RGB);
        int prevBlendDst = GL11.glGetInteger(GL14.GL_BLEND_DST_RGB);
        int prevBlendSrcAlpha = GL11.glGetInteger(GL14.GL_BLEND_SRC_ALPHA);
        int prevBlendDstAlpha = GL11.glGetInteger(GL14.GL_BLEND_DST_ALPHA);
        boolean blendWasEnabled = GL11.glIsEnabled(GL11.GL_BLEND);
        boolean depthWasEnabled = GL11.glIsEnabled(GL11.GL_DEPTH_TEST);
        boolean cullWasEnabled = GL11.glIsEnabled(GL11.GL_CULL_FACE);
        boolean scissorWasEnabled = GL11.glIsEnabled(GL11.GL_SCISSOR_TEST);

        ImGuiLoader.getImplGl3().renderDrawData(drawData);

        // Run post-render callbacks with alpha blending and no depth test or culling
        if (!postRenderCallbacks.isEmpty()) {
            GL11.glEnable(GL11.GL_BLEND);
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
            GL11.glDisable(GL11.GL_DEPTH_TEST);
            GL11.glDisable(GL11.GL_CULL_FACE);
            GL30.glBindVertexArray(0);
            GL20.glUseProgram(0);
            GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, 0);
            for (Runnable callback : postRenderCallbacks) {
                try {
                    callback.run();
                } catch (Exception e) {
                    LOGGER.error("[SchImGui] Post-render callback failed", e);
                }
            }
            postRenderCallbacks.clear();
        }

        // Restore GL state
        if (blendWasEnabled) GL11.glEnable(GL11.GL_BLEND);
        else GL11.glDisable(GL11.GL_BLEND);
        if (depthWasEnabled) GL11.glEnable(GL11.GL_DEPTH_TEST);
        else GL11.glDisable(GL11.GL_DEPTH_TEST);
        if (cullWasEnabled) GL11.glEnable(GL11.GL_CULL_FACE);
        else GL11.glDisable(GL11.GL_CULL_FACE);
        if (scissorWasEnabled) GL11.glEnable(GL11.GL_SCISSOR_TEST);
        else GL11.glDisable(GL11.GL_SCISSOR_TEST);
        // Only the blend funcs and the four enable flags are restored. The VAO and program are set
        // to 0 afterwards rather than put back to their earlier values.
        GL14.glBlendFuncSeparate(prevBlendSrc, prevBlendDst, prevBlendSrcAlpha, prevBlendDstAlpha);

        // Reset VAO and shader program that ImGui left bound
        GL30.glBindVertexArray(0);
        GL20.glUseProgram(0);
    }

    /**
     * Full ImGui frame for screens.
     * Handles the complete frame lifecycle: newFrame -> imguiCode -> render -> draw.
     *
     * @param imguiCode Your ImGui code to render (windows, widgets, etc.)
     */
    public static void render(Runnable imguiCode) {
        // Initialize ImGui lazily on first render
        SchImGuiClient.ensureInitialized();

        // Reset GL framebuffer that Minecraft may have changed
        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, 0);
        // Unlike executeDeferred, this path feeds no mouse, keyboard or scale updates, and it
        // saves and restores no GL state.
        GL13.glActiveTexture(GL13.GL_TEXTURE0);

        // updateScale() and updateInput() are only called in executeDeferred(), not here

        // Start new frame
        ImGuiLoader.getImplGlfw().newFrame();
        ImGui.newFrame();

        // Apply active font
        ImFont activeFont = FontManager.getActiveFont();
        if (activeFont != null) {
            ImGui.pushFont(activeFont);
        }

        // Execute rendering code
        imguiCode.run();

        if (activeFont != null) {
            ImGui.popFont();
        }

        // Render and draw
        ImGui.render();
        // Any deferred renders queued this frame are not included in this draw.
        ImGuiLoader.getImplGl3().renderDrawData(ImGui.getDrawData());
    }

    /**
     * Query if deferred renders are pending for this frame.
     * Useful to avoid adding duplicate immediate-mode callbacks.
     */
    public static boolean isFrameActive() {
        // This stays true from defer until executeDeferred clears the queue.
        return !pendingRenders.isEmpty();
    }

    /**
     * Update mouse state for ImGui.
     * Reads the cursor position and current button state directly from GLFW.
     */
    private static void updateInput() {
        long window = Minecraft.getInstance().getWindow().handle();
        ImGuiIO io = ImGui.getIO();

        double[] mx = new double[1], my = new double[1];
        GLFW.glfwGetCursorPos(window, mx, my);
        io.setMousePos((float) mx[0], (float) my[0]);

        // Read current button state — ImGui handles edge detection itself
        io.setMouseDown(0, GLFW.glfwGetMouseButton(window, GLFW.GLFW_MOUSE_BUTTON_LEFT) == GLFW.GLFW_PRESS);
        io.setMouseDown(1, GLFW.glfwGetMouseButton(window, GLFW.GLFW_MOUSE_BUTTON_RIGHT) == GLFW.GLFW_PRESS);
        io.setMouseDown(2, GLFW.glfwGetMouseButton(window, GLFW.GLFW_MOUSE_BUTTON_MIDDLE) == GLFW.GLFW_PRESS);
    }
}
