/*
 * Draws the mod's configuration screen. Each frame a shader backdrop is rendered at the window's
 * pixel size, then a fixed, centred ImGui window shows a header with a Suggest button and the
 * widgets produced by the config processor. The button only sets SuggestionForm's open flag.
 * SuggestionForm.render() is called every frame after the main window ends, so the form appears as
 * its own window while that flag is set.
 */
package brinerix.bax.config;

import imgui.ImGui;
import imgui.flag.ImGuiCond;
import imgui.flag.ImGuiStyleVar;
import imgui.flag.ImGuiWindowFlags;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

import brinerix.bax.utils.render.BaxMenuShaderGL;
import brinerix.schimgui.config.ImGuiConfigProcessor;
import brinerix.schimgui.screen.ImGuiScreen;

public class BaxConfigScreen extends ImGuiScreen {

    private final ImGuiConfigProcessor processor;

    public BaxConfigScreen(BaxConfig config) {
        super(Component.literal("Bax"));
        this.processor = new ImGuiConfigProcessor(config);
    }

    /**
     * The empty override draws nothing here, so the only backdrop is the one the shader draws in
     * renderImGui.
     */
    @Override
    public void extractBackground(GuiGraphicsExtractor extractor, int mouseX, int mouseY, float delta) {
    }

    @Override
    protected void renderImGui() {
        Minecraft mc = Minecraft.getInstance();
        BaxMenuShaderGL.render(mc.getWindow().getWidth(), mc.getWindow().getHeight());

        float displayW = ImGui.getIO().getDisplaySizeX();
        float displayH = ImGui.getIO().getDisplaySizeY();
        // The window covers 60% by 72% of the display and is centred. For a 1920x1080 display it
        // is 1152x777.6 at x=384, y=151.2.
        float windowWidth = displayW * 0.60f;
        float windowHeight = displayH * 0.72f;
        float x = (displayW - windowWidth) * 0.5f;
        float y = (displayH - windowHeight) * 0.5f;

        // ImGuiCond.Always reapplies position and size every frame, which keeps the window pinned
        // along with the NoMove and NoResize flags.
        ImGui.setNextWindowPos(x, y, ImGuiCond.Always);
        ImGui.setNextWindowSize(windowWidth, windowHeight, ImGuiCond.Always);

        // Both pushed vars are popped by popStyleVar(2) after end(), so they also apply to
        // everything inside the window.
        ImGui.pushStyleVar(ImGuiStyleVar.WindowPadding, 24f, 20f);
        ImGui.pushStyleVar(ImGuiStyleVar.WindowRounding, 12f);

        int flags = ImGuiWindowFlags.NoTitleBar
                | ImGuiWindowFlags.NoResize
                | ImGuiWindowFlags.NoMove
                | ImGuiWindowFlags.NoScrollbar
                | ImGuiWindowFlags.NoScrollWithMouse
                | ImGuiWindowFlags.NoCollapse;

        if (ImGui.begin("Bax", flags)) {
            // header
            ImGui.text("Bax");

            // Text width plus horizontal frame padding on both sides equals the small button's
            // width.
            float btnW = ImGui.calcTextSize("Suggest").x + ImGui.getStyle().getFramePaddingX() * 2;
            // Offsets the cursor so the button's right edge lands on the right edge of the content
            // region.
            ImGui.sameLine(ImGui.getContentRegionAvailX() + ImGui.getCursorPosX() - btnW);
            ImGui.pushStyleVar(ImGuiStyleVar.FrameRounding, 6f);
            if (ImGui.smallButton("Suggest")) SuggestionForm.open();
            ImGui.popStyleVar();

            ImGui.spacing();
            ImGui.separator();
            ImGui.spacing();
            ImGui.spacing();
            processor.render();
        }
        // end() is called even when begin() returns false, as ImGui requires.
        ImGui.end();

        ImGui.popStyleVar(2);

        // Called after the styles are popped, so the form uses its own styling.
        SuggestionForm.render();
    }
}
