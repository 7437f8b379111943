/*
 * Writes a light, warm-toned palette with a blue accent into the global ImGui style, in the same
 * order as DefaultTheme: rounding, spacing, then colors. It changes the shared style in place and
 * sets neither ScrollbarSize nor ItemInnerSpacing, so those keep the values the style held before
 * apply ran. After DefaultTheme, for instance, the scrollbar stays 12 pixels wide.
 */
package brinerix.schimgui.theme;

import imgui.ImGui;
import imgui.ImGuiStyle;
import imgui.flag.ImGuiCol;

/**
 * Light theme for ImGui overlay.
 */
public class LightTheme implements ImGuiTheme {

    @Override
    public void apply() {
        ImGuiStyle style = ImGui.getStyle();

        style.setFrameRounding(4);
        style.setWindowRounding(8);
        style.setGrabRounding(3);
        style.setScrollbarRounding(6);
        style.setTabRounding(4);
        style.setChildRounding(4);
        style.setPopupRounding(6);

        style.setWindowPadding(12, 12);
        style.setFramePadding(8, 5);
        style.setItemSpacing(8, 6);

        // Surfaces darken slightly with depth. Red is 0.97 for windows, 0.94 for child regions and
        // 0.91 for frames, then 0.87 and 0.83 for hovered and active frames. Blue is the lowest
        // channel in each triple, which gives a warm cast.
        float bgRed = 0.97f, bgGreen = 0.96f, bgBlue = 0.94f;
        float childRed = 0.94f, childGreen = 0.93f, childBlue = 0.9f;
        float frameRed = 0.91f, frameGreen = 0.9f, frameBlue = 0.87f;
        float borderRed = 0.8f, borderGreen = 0.78f, borderBlue = 0.75f;

        float acRed = 0.22f, acGreen = 0.47f, acBlue = 0.78f;
        float acHovRed = 0.28f, acHovGreen = 0.55f, acHovBlue = 0.85f;
        float acActRed = 0.18f, acActGreen = 0.4f, acActBlue = 0.7f;

        // Near-black text gives contrast against the 0.94–0.97 backgrounds.
        style.setColor(ImGuiCol.Text, 0.1f, 0.1f, 0.12f, 1f);
        style.setColor(ImGuiCol.TextDisabled, 0.5f, 0.48f, 0.46f, 1f);

        style.setColor(ImGuiCol.WindowBg, bgRed, bgGreen, bgBlue, 0.98f);
        style.setColor(ImGuiCol.ChildBg, childRed, childGreen, childBlue, 1f);
        style.setColor(ImGuiCol.PopupBg, 0.98f, 0.97f, 0.95f, 0.98f);
        style.setColor(ImGuiCol.Border, borderRed, borderGreen, borderBlue, 0.6f);
        style.setColor(ImGuiCol.BorderShadow, 0, 0, 0, 0);

        style.setColor(ImGuiCol.FrameBg, frameRed, frameGreen, frameBlue, 1f);
        style.setColor(ImGuiCol.FrameBgHovered, 0.87f, 0.86f, 0.83f, 1f);
        style.setColor(ImGuiCol.FrameBgActive, 0.83f, 0.82f, 0.79f, 1f);

        style.setColor(ImGuiCol.TitleBg, 0.93f, 0.92f, 0.89f, 1f);
        style.setColor(ImGuiCol.TitleBgActive, 0.9f, 0.89f, 0.86f, 1f);
        style.setColor(ImGuiCol.TitleBgCollapsed, 0.95f, 0.94f, 0.92f, 0.75f);
        style.setColor(ImGuiCol.MenuBarBg, 0.93f, 0.92f, 0.89f, 1f);

        style.setColor(ImGuiCol.ScrollbarBg, 0.95f, 0.94f, 0.92f, 0.6f);
        // The scrollbar grab darkens as the user interacts with it, the reverse of DefaultTheme:
        // red goes from 0.72 idle to 0.6 hovered to 0.5 active.
        style.setColor(ImGuiCol.ScrollbarGrab, 0.72f, 0.7f, 0.67f, 1f);
        style.setColor(ImGuiCol.ScrollbarGrabHovered, 0.6f, 0.58f, 0.55f, 1f);
        style.setColor(ImGuiCol.ScrollbarGrabActive, 0.5f, 0.48f, 0.45f, 1f);

        style.setColor(ImGuiCol.CheckMark, acRed, acGreen, acBlue, 1f);
        style.setColor(ImGuiCol.SliderGrab, acRed, acGreen, acBlue, 0.85f);
        style.setColor(ImGuiCol.SliderGrabActive, acActRed, acActGreen, acActBlue, 1f);

        // Buttons use the accent at low alpha (0.18 idle, 0.35 hovered, 0.5 active), so they
        // appear as blue tints over whatever lies under them rather than as solid fills.
        style.setColor(ImGuiCol.Button, acRed, acGreen, acBlue, 0.18f);
        style.setColor(ImGuiCol.ButtonHovered, acRed, acGreen, acBlue, 0.35f);
        style.setColor(ImGuiCol.ButtonActive, acActRed, acActGreen, acActBlue, 0.5f);

        style.setColor(ImGuiCol.Header, 0.87f, 0.86f, 0.83f, 1f);
        style.setColor(ImGuiCol.HeaderHovered, acRed, acGreen, acBlue, 0.4f);
        style.setColor(ImGuiCol.HeaderActive, acRed, acGreen, acBlue, 0.6f);

        style.setColor(ImGuiCol.Separator, borderRed, borderGreen, borderBlue, 0.6f);
        style.setColor(ImGuiCol.SeparatorHovered, acRed, acGreen, acBlue, 0.7f);
        style.setColor(ImGuiCol.SeparatorActive, acRed, acGreen, acBlue, 1f);

        style.setColor(ImGuiCol.ResizeGrip, 0.8f, 0.78f, 0.75f, 0.5f);
        style.setColor(ImGuiCol.ResizeGripHovered, acRed, acGreen, acBlue, 0.67f);
        style.setColor(ImGuiCol.ResizeGripActive, acRed, acGreen, acBlue, 0.95f);

        style.setColor(ImGuiCol.Tab, 0.9f, 0.89f, 0.86f, 1f);
        style.setColor(ImGuiCol.TabHovered, acRed, acGreen, acBlue, 0.6f);
        style.setColor(ImGuiCol.TabActive, acRed, acGreen, acBlue, 0.4f);

        style.setColor(ImGuiCol.PlotLines, 0.5f, 0.48f, 0.45f, 1f);
        // Plot colors do not use the accent triples. Histograms use (0.8, 0.6, 0.1) and change to
        // (0.9, 0.5, 0.05) on hover.
        style.setColor(ImGuiCol.PlotLinesHovered, 0.85f, 0.35f, 0.3f, 1f);
        style.setColor(ImGuiCol.PlotHistogram, 0.8f, 0.6f, 0.1f, 1f);
        style.setColor(ImGuiCol.PlotHistogramHovered, 0.9f, 0.5f, 0.05f, 1f);

        style.setColor(ImGuiCol.TextSelectedBg, acRed, acGreen, acBlue, 0.3f);
        // Modal dimming uses a mid-grey at 0.4 alpha instead of black.
        style.setColor(ImGuiCol.ModalWindowDimBg, 0.2f, 0.2f, 0.2f, 0.4f);
    }
}
