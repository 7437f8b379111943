/*
 * Base class for full screens whose content is entirely ImGui. Subclasses implement renderImGui,
 * which is queued through ImGuiRenderer.defer on each render-state pass, and the vanilla
 * background is skipped. Typed characters, key presses and releases, and scroll are copied into
 * ImGuiInput. Each event is then swallowed when ImGui reports that it wants that input; otherwise
 * the normal Screen handling runs.
 */
package brinerix.schimgui.screen;

import imgui.ImGui;
import imgui.ImGuiIO;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

import brinerix.schimgui.ImGuiInput;
import brinerix.schimgui.ImGuiRenderer;

/**
 * Standalone Screen that renders only ImGui content with transparent background.
 */
public abstract class ImGuiScreen extends Screen {

    protected ImGuiScreen(Component title) {
        super(title);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        // No-op, ImGui renders in extractRenderState
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        // The callback is queued before super, so vanilla widgets that a subclass adds still go
        // through normal extraction.
        ImGuiRenderer.defer(this::renderImGui);
        super.extractRenderState(context, mouseX, mouseY, delta);
    }

    /**
     * Render ImGui content here. Called each frame inside an ImGui frame context.
     */
    protected abstract void renderImGui();

    @Override
    public boolean isPauseScreen() {
        // Returning true pauses a single-player game while this screen is open.
        return true;
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        // Casting the code point to char keeps only its low 16 bits, so a code point such as
        // 0x1F600 arrives as 0xF600.
        ImGuiInput.onChar((char) event.codepoint());

        ImGuiIO io = ImGui.getIO();
        if (io.getWantCaptureKeyboard()) {
            return true;
        }

        return super.charTyped(event);
    }

    @Override
    public boolean keyPressed(KeyEvent input) {
        // Escape is checked before ImGui sees the key, so it always closes the screen, even while
        // an ImGui text field has focus.
        if (input.key() == GLFW.GLFW_KEY_ESCAPE) {
            onClose();
            return true;
        }

        ImGuiInput.onKey(input.key(), input.scancode(), GLFW.GLFW_PRESS);

        ImGuiIO io = ImGui.getIO();
        if (io.getWantCaptureKeyboard()) {
            return true;
        }

        return super.keyPressed(input);
    }

    @Override
    public boolean keyReleased(KeyEvent input) {
        ImGuiInput.onKey(input.key(), input.scancode(), GLFW.GLFW_RELEASE);

        ImGuiIO io = ImGui.getIO();
        if (io.getWantCaptureKeyboard()) {
            return true;
        }

        return super.keyReleased(input);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        // Always consume clicks so they never reach the screen below
        return true;
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent click) {
        // Releases are consumed the same way as clicks and never reach Screen's default handling.
        return true;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        ImGuiInput.onScroll((float) horizontalAmount, (float) verticalAmount);

        ImGuiIO io = ImGui.getIO();
        if (io.getWantCaptureMouse()) {
            return true;
        }

        return super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
    }
}
