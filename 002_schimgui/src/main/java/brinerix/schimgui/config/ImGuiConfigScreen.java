package brinerix.schimgui.config;

import imgui.ImGui;

import net.minecraft.network.chat.Component;

import brinerix.schimgui.screen.ImGuiScreen;

/**
 * Auto-generated config screen that renders any ImGuiConfig subclass
 * using annotation-driven reflection.
 *
 * Usage:
 *   ImGuiConfigScreen.create(myConfig, "My Mod");
 */
public class ImGuiConfigScreen extends ImGuiScreen {
    private final ImGuiConfigProcessor processor;
    private final String windowTitle;

    private ImGuiConfigScreen(ImGuiConfig config, String title) {
        super(Component.literal(title));
        this.windowTitle = title;
        this.processor = ImGuiConfigProcessor.create(config);
    }

    /**
     * Creates a new config screen for the given config instance.
     *
     * @param config The config instance with annotated fields
     * @param title  Window title
     */
    public static ImGuiConfigScreen create(ImGuiConfig config, String title) {
        return new ImGuiConfigScreen(config, title);
    }

    @Override
    protected void renderImGui() {
        // Window size is recomputed every frame, so it follows display resizes.
        float displayW = ImGui.getIO().getDisplaySizeX();
        float displayH = ImGui.getIO().getDisplaySizeY();
        // Window takes 60% of width and 72% of height; on 1920x1080 that is 1152x777.6 at (384,
        // 151.2).
        float windowWidth = displayW * 0.60f;
        float windowHeight = displayH * 0.72f;
        float x = (displayW - windowWidth) / 2.0f;
        float y = (displayH - windowHeight) / 2.0f;
        ImGui.setNextWindowPos(x, y, imgui.flag.ImGuiCond.Always);
        ImGui.setNextWindowSize(windowWidth, windowHeight, imgui.flag.ImGuiCond.Always);

        // Two style vars are pushed here and both are popped by popStyleVar(2) below; keep the
        // count in step.
        ImGui.pushStyleVar(imgui.flag.ImGuiStyleVar.WindowPadding, 24.0f, 20.0f);
        ImGui.pushStyleVar(imgui.flag.ImGuiStyleVar.WindowRounding, 12.0f);

        // Fixed, undecorated window; the title is drawn as text below
        int flags = imgui.flag.ImGuiWindowFlags.NoTitleBar | imgui.flag.ImGuiWindowFlags.NoResize
                | imgui.flag.ImGuiWindowFlags.NoMove | imgui.flag.ImGuiWindowFlags.NoScrollbar
                | imgui.flag.ImGuiWindowFlags.NoScrollWithMouse | imgui.flag.ImGuiWindowFlags.NoCollapse;

        // end is called whether or not begin returns true, as ImGui requires.
        if (ImGui.begin(windowTitle, flags)) {
            ImGui.text(windowTitle);
            ImGui.spacing();
            ImGui.separator();
            ImGui.spacing();
            ImGui.spacing();
            processor.render();
        }
        ImGui.end();

        ImGui.popStyleVar(2);
    }
}
