/*
 * Writes a dark palette with one blue accent into the global ImGui style: rounding and spacing in
 * pixels first, then one color per ImGuiCol slot. apply changes the shared style in place and
 * never resets it, so any value it does not set keeps whatever an earlier theme or the defaults
 * left there. Colors are RGBA floats from 0 to 1, built from a few named triples so that related
 * slots stay consistent.
 */
package brinerix.schimgui.theme;

import imgui.ImGui;
import imgui.ImGuiStyle;
import imgui.flag.ImGuiCol;

/**
 * Soft Blue theme for ImGui overlay.
 */
public class DefaultTheme implements ImGuiTheme {

    @Override
    public void apply() {
        ImGuiStyle style = ImGui.getStyle();

        style.setFrameRounding(6);
        style.setWindowRounding(12);
        style.setGrabRounding(4);
        style.setScrollbarRounding(6);
        style.setTabRounding(6);
        style.setChildRounding(8);
        style.setPopupRounding(8);

        style.setWindowPadding(12, 12);
        style.setFramePadding(10, 6);
        style.setItemSpacing(10, 8);
        style.setItemInnerSpacing(8, 6);
        style.setScrollbarSize(12);

        // Neutral surfaces step up in brightness from window to child to frame to hovered frame to
        // border. For red this runs 0.102, 0.129, 0.165, 0.2, 0.208, and blue stays a little
        // higher at each step.
        float bgRed = 0.102f, bgGreen = 0.102f, bgBlue = 0.122f;
        float cardRed = 0.129f, cardGreen = 0.129f, cardBlue = 0.157f;
        float frameRed = 0.165f, frameGreen = 0.165f, frameBlue = 0.2f;
        float frameHovRed = 0.2f, frameHovGreen = 0.2f, frameHovBlue = 0.251f;
        float borderRed = 0.208f, borderGreen = 0.208f, borderBlue = 0.29f;

        // The accent comes in three states: a base, a lighter hover and a darker active. Most
        // interactive slots reuse the base triple with different alphas, and the hover triple is
        // used only by PlotHistogramHovered.
        float acRed = 0.357f, acGreen = 0.659f, acBlue = 0.961f;
        float acHovRed = 0.48f, acHovGreen = 0.75f, acHovBlue = 1f;
        float acActRed = 0.28f, acActGreen = 0.55f, acActBlue = 0.85f;

        float textRed = 0.95f, textGreen = 0.95f, textBlue = 0.97f;
        float disRed = 0.376f, disGreen = 0.376f, disBlue = 0.408f;

        style.setColor(ImGuiCol.Text, textRed, textGreen, textBlue, 1f);
        style.setColor(ImGuiCol.TextDisabled, disRed, disGreen, disBlue, 1f);

        // Window background alpha 0.98 leaves panels nearly but not fully opaque, while child
        // regions use 1.0.
        style.setColor(ImGuiCol.WindowBg, bgRed, bgGreen, bgBlue, 0.98f);
        style.setColor(ImGuiCol.ChildBg, cardRed, cardGreen, cardBlue, 1f);
        style.setColor(ImGuiCol.PopupBg, 0.22f, 0.22f, 0.26f, 0.98f);
        style.setColor(ImGuiCol.Border, borderRed, borderGreen, borderBlue, 0.35f);
        // An all-zero color makes the border shadow fully transparent.
        style.setColor(ImGuiCol.BorderShadow, 0, 0, 0, 0);

        style.setColor(ImGuiCol.FrameBg, frameRed, frameGreen, frameBlue, 1f);
        style.setColor(ImGuiCol.FrameBgHovered, frameHovRed, frameHovGreen, frameHovBlue, 1f);
        style.setColor(ImGuiCol.FrameBgActive, 0.24f, 0.24f, 0.3f, 1f);

        style.setColor(ImGuiCol.TitleBg, bgRed, bgGreen, bgBlue, 1f);
        style.setColor(ImGuiCol.TitleBgActive, cardRed, cardGreen, cardBlue, 1f);
        style.setColor(ImGuiCol.TitleBgCollapsed, bgRed, bgGreen, bgBlue, 0.75f);
        style.setColor(ImGuiCol.MenuBarBg, cardRed, cardGreen, cardBlue, 1f);

        style.setColor(ImGuiCol.ScrollbarBg, cardRed, cardGreen, cardBlue, 0.4f);
        // The scrollbar grab gets lighter by 0.08 per state, going from 0.28 idle to 0.36 hovered
        // to 0.44 active on red and green.
        style.setColor(ImGuiCol.ScrollbarGrab, 0.28f, 0.28f, 0.34f, 1f);
        style.setColor(ImGuiCol.ScrollbarGrabHovered, 0.36f, 0.36f, 0.42f, 1f);
        style.setColor(ImGuiCol.ScrollbarGrabActive, 0.44f, 0.44f, 0.5f, 1f);

        style.setColor(ImGuiCol.CheckMark, acRed, acGreen, acBlue, 1f);
        style.setColor(ImGuiCol.SliderGrab, acRed, acGreen, acBlue, 0.85f);
        style.setColor(ImGuiCol.SliderGrabActive, acActRed, acActGreen, acActBlue, 1f);

        style.setColor(ImGuiCol.Button, frameRed, frameGreen, frameBlue, 1f);
        // Hovered and active buttons tint with the accent at partial alpha, so whatever lies under
        // them blends through. At alpha 0.55, for example, the result is a little more than half
        // accent.
        style.setColor(ImGuiCol.ButtonHovered, acRed, acGreen, acBlue, 0.55f);
        style.setColor(ImGuiCol.ButtonActive, acActRed, acActGreen, acActBlue, 0.9f);

        style.setColor(ImGuiCol.Header, frameRed, frameGreen, frameBlue, 1f);
        style.setColor(ImGuiCol.HeaderHovered, acRed, acGreen, acBlue, 0.35f);
        style.setColor(ImGuiCol.HeaderActive, acRed, acGreen, acBlue, 0.55f);

        style.setColor(ImGuiCol.Separator, borderRed, borderGreen, borderBlue, 0.4f);
        style.setColor(ImGuiCol.SeparatorHovered, acRed, acGreen, acBlue, 0.7f);
        style.setColor(ImGuiCol.SeparatorActive, acRed, acGreen, acBlue, 1f);

        style.setColor(ImGuiCol.ResizeGrip, frameRed, frameGreen, frameBlue, 0.5f);
        style.setColor(ImGuiCol.ResizeGripHovered, acRed, acGreen, acBlue, 0.67f);
        style.setColor(ImGuiCol.ResizeGripActive, acRed, acGreen, acBlue, 0.95f);

        style.setColor(ImGuiCol.Tab, frameRed, frameGreen, frameBlue, 1f);
        style.setColor(ImGuiCol.TabHovered, acRed, acGreen, acBlue, 0.6f);
        style.setColor(ImGuiCol.TabActive, acRed, acGreen, acBlue, 0.45f);

        style.setColor(ImGuiCol.PlotLines, disRed, disGreen, disBlue, 1f);
        style.setColor(ImGuiCol.PlotLinesHovered, acRed, acGreen, acBlue, 1f);
        style.setColor(ImGuiCol.PlotHistogram, acRed, acGreen, acBlue, 0.8f);
        style.setColor(ImGuiCol.PlotHistogramHovered, acHovRed, acHovGreen, acHovBlue, 1f);

        style.setColor(ImGuiCol.TextSelectedBg, acRed, acGreen, acBlue, 0.25f);
        style.setColor(ImGuiCol.ModalWindowDimBg, 0, 0, 0, 0.55f);
    }
}
