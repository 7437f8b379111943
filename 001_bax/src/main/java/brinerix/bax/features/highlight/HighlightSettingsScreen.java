/*
 * ImGui settings screen for three highlight sections (name, entity and block targets), each with
 * an enable flag, a section color, a list of target strings and per-entry color overrides, all
 * stored in a HighlightConfig. Each frame, renderImGui draws a centered fixed window with a tracer
 * toggle, a pill tab bar and the content of the selected tab. The small switch helpers map tab
 * index 0–2 onto the matching config fields. Section colors are kept as RGBA float arrays, read
 * from the config's packed ARGB ints once at construction and packed back on edit. Every edit is
 * written into the config and followed by cfg.save().
 */
package brinerix.bax.features.highlight;

import static org.lwjgl.glfw.GLFW.GLFW_KEY_ENTER;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_KP_ENTER;

import imgui.ImGui;
import imgui.flag.ImGuiCol;
import imgui.flag.ImGuiColorEditFlags;
import imgui.flag.ImGuiCond;
import imgui.flag.ImGuiStyleVar;
import imgui.flag.ImGuiWindowFlags;
import imgui.type.ImBoolean;
import imgui.type.ImString;

import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;

import brinerix.schimgui.screen.ImGuiScreen;

public class HighlightSettingsScreen extends ImGuiScreen {

    /**
     * Fetched once from HighlightConfig.get(); the screen writes its public fields directly rather
     * than keeping a separate copy.
     */
    private final HighlightConfig cfg;

    // Input fields per tab
    private final ImString[] inputs = { new ImString(128), new ImString(128), new ImString(128) };

    // Per-section global color as RGBA floats
    private final float[][] sectionColors = new float[3][4];

    // Selected tab index
    private int selectedTab = 0;

    /**
     * Index order (0 name, 1 entity, 2 block) must match the switch helpers and the rows of
     * sectionColors and inputs.
     */
    private static final String[] TAB_NAMES = { "Name", "Entity", "Block" };
    private static final String[] TAB_PLACEHOLDERS = {
            "Player or entity name...",
            "Entity id (e.g. zombie)...",
            "Block id (e.g. diamond_ore)..."
    };

    public HighlightSettingsScreen() {
        super(Component.literal("Highlight Settings"));
        this.cfg = HighlightConfig.get();
        // Section colors are read from the config only here; later frames use sectionColors as the
        // working copy.
        syncColorsFromConfig();
    }

    private void syncColorsFromConfig() {
        argbToFloats(cfg.nameColor, sectionColors[0]);
        argbToFloats(cfg.entityColor, sectionColors[1]);
        argbToFloats(cfg.blockColor, sectionColors[2]);
    }

    /**
     * Unpacks ARGB into RGBA floats in 0..1. Example: 0x80FF4000 gives R=1.0, G=64/255≈0.251, B=0,
     * A=128/255≈0.502.
     */
    private static void argbToFloats(int argb, float[] out) {
        out[0] = ((argb >> 16) & 0xFF) / 255f; // R
        out[1] = ((argb >> 8)  & 0xFF) / 255f; // G
        out[2] = ( argb        & 0xFF) / 255f; // B
        out[3] = ((argb >> 24) & 0xFF) / 255f; // A
    }

    /**
     * Inverse of argbToFloats for inputs in 0..1, as colorEdit4 produces; the cast truncates
     * rather than rounds, and the mask keeps only the low 8 bits of each channel.
     */
    private static int floatsToArgb(float[] c) {
        int r = (int)(c[0] * 255) & 0xFF;
        int g = (int)(c[1] * 255) & 0xFF;
        int b = (int)(c[2] * 255) & 0xFF;
        int a = (int)(c[3] * 255) & 0xFF;
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    @Override
    protected void renderImGui() {
        float displayW = ImGui.getIO().getDisplaySizeX();
        float displayH = ImGui.getIO().getDisplaySizeY();

        // On a 1920x1080 display the window is 768x777.6, placed at x=576, y=151.2, so it stays
        // centered.
        float windowWidth = displayW * 0.4f;
        float windowHeight = displayH * 0.72f;
        float x = (displayW - windowWidth) / 2f;
        float y = (displayH - windowHeight) / 2f;

        // ImGuiCond.Always re-applies position and size every frame, so the window follows display
        // resizes and cannot be moved.
        ImGui.setNextWindowPos(x, y, ImGuiCond.Always);
        ImGui.setNextWindowSize(windowWidth, windowHeight, ImGuiCond.Always);
        // Pushed before begin so they style this window; both are popped after end.
        ImGui.pushStyleVar(ImGuiStyleVar.WindowPadding, 24f, 20f);
        ImGui.pushStyleVar(ImGuiStyleVar.WindowRounding, 12f);

        int flags = ImGuiWindowFlags.NoResize
                | ImGuiWindowFlags.NoMove
                | ImGuiWindowFlags.NoCollapse
                | ImGuiWindowFlags.NoTitleBar;

        if (ImGui.begin("Highlight Settings", flags)) {

            // Header
            ImGui.text("Highlight Settings");
            ImGui.spacing();
            ImGui.separator();
            ImGui.spacing();
            ImGui.spacing();

            // Tracers toggle
            ImGui.alignTextToFramePadding();
            ImGui.text("Tracers");
            // Offsets the checkbox so its square, which is one frame height wide, ends at the
            // right edge of the content region.
            ImGui.sameLine(ImGui.getContentRegionAvailX() - ImGui.getFrameHeight());
            // A fresh ImBoolean is built from the config every frame, so the config stays the
            // source of truth for the checkbox state.
            ImBoolean tracers = new ImBoolean(cfg.showTracers);
            if (ImGui.checkbox("##toggle_tracers", tracers)) {
                cfg.showTracers = tracers.get();
                cfg.save();
            }

            ImGui.spacing();
            ImGui.separator();
            ImGui.spacing();
            ImGui.spacing();

            // Tab bar
            renderTabBar();
            ImGui.spacing();
            ImGui.spacing();

            // Tab content
            float availH = ImGui.getContentRegionAvailY();
            ImGui.pushStyleVar(ImGuiStyleVar.ChildRounding, 8f);
            ImGui.pushStyleVar(ImGuiStyleVar.WindowPadding, 16f, 12f);
            ImGui.pushStyleColor(ImGuiCol.Border, 0f, 0f, 0f, 0f);
            // The child has a border flag, but the border color pushed just before is fully
            // transparent, so only the rounded background shows.
            ImGui.beginChild("##tab_content", 0f, availH, true);

            renderTabContent(selectedTab);

            ImGui.endChild();
            ImGui.popStyleColor();
            // Pops the ChildRounding and inner WindowPadding pushed for the child; the
            // window-level pair is popped after end.
            ImGui.popStyleVar(2);
        }

        // ImGui requires end even when begin returns false, so it sits outside the if block.
        ImGui.end();
        ImGui.popStyleVar(2);
    }

    // Pill tab bar

    private void renderTabBar() {
        float availW = ImGui.getContentRegionAvailX();
        // Two 8px gaps separate three tabs. With availW=700, each tab is (700-16)/3=228 wide.
        float tabW = (availW - 16f) / 3f; // 3 equal tabs with 8px gap
        float tabH = 0f; // auto height

        for (int i = 0; i < 3; i++) {
            if (i > 0) ImGui.sameLine(0f, 8f);

            boolean isSelected = (i == selectedTab);
            float[] color = sectionColors[i];

            // The selected tab is tinted with its own section color, so changing a section's color
            // restyles its tab.
            if (isSelected) {
                // Accent-colored active tab
                ImGui.pushStyleColor(ImGuiCol.Button,
                        color[0], color[1], color[2], 0.35f);
                ImGui.pushStyleColor(ImGuiCol.ButtonHovered,
                        color[0], color[1], color[2], 0.45f);
                ImGui.pushStyleColor(ImGuiCol.Text,
                        color[0], color[1], color[2], 1.0f);
            } else {
                // Inactive tab
                ImGui.pushStyleColor(ImGuiCol.Button, 0f, 0f, 0f, 0f);
                ImGui.pushStyleColor(ImGuiCol.ButtonHovered, 0.5f, 0.5f, 0.5f, 0.15f);
                ImGui.pushStyleColor(ImGuiCol.Text, 0.6f, 0.6f, 0.65f, 1.0f);
            }

            ImGui.pushStyleVar(ImGuiStyleVar.FrameRounding, 6f);
            // The "##tab_i" suffix gives each button a unique ID while only the name is shown.
            if (ImGui.button(TAB_NAMES[i] + "##tab_" + i, tabW, tabH)) {
                selectedTab = i;
            }
            ImGui.popStyleVar();
            // Both branches push exactly three colors, so a single pop(3) balances either case.
            ImGui.popStyleColor(3);
        }
    }

    // Tab content

    private void renderTabContent(int tab) {
        boolean enabled = getEnabled(tab);
        List<String> entries = getList(tab);
        float[] color = sectionColors[tab];
        ImString inputBuffer = inputs[tab];

        // Enable + Color row
        ImGui.alignTextToFramePadding();
        ImGui.text("Enabled");
        ImGui.sameLine(0f, 12f);
        ImBoolean imEnabled = new ImBoolean(enabled);
        if (ImGui.checkbox("##en_tab", imEnabled)) {
            setEnabled(tab, imEnabled.get());
            cfg.save();
        }
        ImGui.sameLine(0f, 24f);
        ImGui.alignTextToFramePadding();
        ImGui.text("Color");
        ImGui.sameLine(0f, 12f);
        int cpFlags = ImGuiColorEditFlags.NoInputs | ImGuiColorEditFlags.NoLabel | ImGuiColorEditFlags.AlphaBar;
        // Edits the sectionColors row in place, then stores the packed value in the config.
        if (ImGui.colorEdit4("##color_tab", color, cpFlags)) {
            setColor(tab, floatsToArgb(color));
            cfg.save();
        }

        ImGui.spacing();
        ImGui.spacing();

        // Input row
        float addBtnW = ImGui.calcTextSize("\uF067 Add").x + ImGui.getStyle().getFramePaddingX() * 2 + 4;
        // Leaves room for the button and the 8px gap so the input and button share one row.
        ImGui.setNextItemWidth(ImGui.getContentRegionAvailX() - addBtnW - 8);
        ImGui.inputTextWithHint("##input_tab", TAB_PLACEHOLDERS[tab], inputBuffer);

        // Enter key to add
        boolean enterPressed = ImGui.isItemFocused()
                && (ImGui.isKeyPressed(GLFW_KEY_ENTER) || ImGui.isKeyPressed(GLFW_KEY_KP_ENTER));

        ImGui.sameLine(0f, 8f);

        // Green-tinted add button
        ImGui.pushStyleColor(ImGuiCol.Button, 0.18f, 0.42f, 0.25f, 1.0f);
        ImGui.pushStyleColor(ImGuiCol.ButtonHovered, 0.22f, 0.54f, 0.31f, 1.0f);
        ImGui.pushStyleColor(ImGuiCol.ButtonActive, 0.15f, 0.36f, 0.20f, 1.0f);
        boolean addClicked = ImGui.button("\uF067 Add##btn_tab");
        ImGui.popStyleColor(3);

        if (enterPressed || addClicked) {
            addEntry(tab, inputBuffer, entries);
        }

        ImGui.spacing();
        ImGui.spacing();

        // Entry list
        ImGui.pushStyleVar(ImGuiStyleVar.ChildRounding, 6f);
        ImGui.pushStyleColor(ImGuiCol.Border, 0f, 0f, 0f, 0f);
        // Zero width and height make the list fill the rest of the tab panel and scroll when
        // entries overflow.
        ImGui.beginChild("##entries_" + tab, 0f, 0f, true);

        if (entries.isEmpty()) {
            ImGui.spacing();
            ImGui.spacing();
            String emptyMsg = "No entries yet. Add one above.";
            float textW = ImGui.calcTextSize(emptyMsg).x;
            // Centers the message horizontally. With 300 available and a 180-wide text, the cursor
            // moves right by 60.
            ImGui.setCursorPosX(ImGui.getCursorPosX() + (ImGui.getContentRegionAvailX() - textW) / 2f);
            ImGui.textDisabled(emptyMsg);
        } else {
            String toRemove = null;
            for (int i = 0; i < entries.size(); i++) {
                String entry = entries.get(i);

                // Alternating row background
                if (i % 2 == 0) {
                    // Draw-list coordinates are screen-space, so the window-local cursor Y is
                    // converted by adding the window position and subtracting the scroll. The 2px
                    // shift aligns the stripe with the row.
                    float cursorY = ImGui.getCursorPosY();
                    float rowH = ImGui.getFrameHeightWithSpacing();
                    float winX = ImGui.getWindowPosX();
                    float winY = ImGui.getWindowPosY();
                    float scrollY = ImGui.getScrollY();
                    ImGui.getWindowDrawList().addRectFilled(
                            winX,
                            winY + cursorY - scrollY - 2f,
                            winX + ImGui.getWindowWidth(),
                            winY + cursorY - scrollY + rowH - 2f,
                            ImGui.colorConvertFloat4ToU32(0.2f, 0.2f, 0.24f, 0.25f)
                    );
                }

                // An entry without an override is drawn with the section color. Editing its swatch
                // stores an override, after which section color changes no longer affect that
                // entry.
                Map<String, Integer> overrides = getColorOverrides(tab);
                Integer override = overrides.get(entry);

                float[] entryColor = new float[4];
                if (override != null) {
                    argbToFloats(override, entryColor);
                } else {
                    System.arraycopy(color, 0, entryColor, 0, 4);
                }

                // Swatch
                int ecFlags = ImGuiColorEditFlags.NoInputs | ImGuiColorEditFlags.NoLabel
                        | ImGuiColorEditFlags.NoTooltip | ImGuiColorEditFlags.AlphaBar;
                ImGui.alignTextToFramePadding();
                // Tab and index in the ID keep each swatch's widget state separate.
                if (ImGui.colorEdit4("##ec_" + tab + "_" + i, entryColor, ecFlags)) {
                    int newArgb = floatsToArgb(entryColor);
                    overrides.put(entry, newArgb);
                    cfg.save();
                }
                ImGui.sameLine(0f, 8f);

                // Entry name
                ImGui.alignTextToFramePadding();
                ImGui.text(entry);

                // Remove button
                float btnX = ImGui.getContentRegionAvailX() + ImGui.getCursorPosX() - ImGui.getFrameHeight();
                ImGui.sameLine(btnX);
                ImGui.pushStyleVar(ImGuiStyleVar.FrameRounding, 99f);
                ImGui.pushStyleColor(ImGuiCol.Button, 0.4f, 0.12f, 0.14f, 0.6f);
                ImGui.pushStyleColor(ImGuiCol.ButtonHovered, 0.85f, 0.2f, 0.22f, 0.8f);
                ImGui.pushStyleColor(ImGuiCol.ButtonActive, 0.65f, 0.15f, 0.17f, 1.0f);
                // Removal is only recorded here, because removing during the loop would shift
                // indices and skip the next entry; at most one entry is removed per frame.
                if (ImGui.smallButton("\uF00D##rm_" + tab + "_" + i)) {
                    toRemove = entry;
                }
                ImGui.popStyleColor(3);
                ImGui.popStyleVar();

                // Separator between entries
                if (i < entries.size() - 1) {
                    ImGui.pushStyleColor(ImGuiCol.Separator,
                            ImGui.getStyle().getColor(ImGuiCol.Border).x,
                            ImGui.getStyle().getColor(ImGuiCol.Border).y,
                            ImGui.getStyle().getColor(ImGuiCol.Border).z,
                            0.2f);
                    ImGui.separator();
                    ImGui.popStyleColor();
                }
            }

            // Removes by value and also drops that entry's color override, so a re-added entry
            // starts with the section color.
            if (toRemove != null) {
                entries.remove(toRemove);
                getColorOverrides(tab).remove(toRemove);
                cfg.save();
            }
        }

        ImGui.endChild();
        ImGui.popStyleColor();
        ImGui.popStyleVar();
    }

    // Config helpers

    private boolean getEnabled(int tab) {
        // Out-of-range tabs read as disabled.
        return switch (tab) {
            case 0 -> cfg.nameEspEnabled;
            case 1 -> cfg.entityEspEnabled;
            case 2 -> cfg.blockEspEnabled;
            default -> false;
        };
    }

    private void setEnabled(int tab, boolean val) {
        // Out-of-range tabs are ignored.
        switch (tab) {
            case 0 -> cfg.nameEspEnabled = val;
            case 1 -> cfg.entityEspEnabled = val;
            case 2 -> cfg.blockEspEnabled = val;
        }
    }

    private void setColor(int tab, int argb) {
        switch (tab) {
            case 0 -> cfg.nameColor = argb;
            case 1 -> cfg.entityColor = argb;
            case 2 -> cfg.blockColor = argb;
        }
    }

    private List<String> getList(int tab) {
        // Out-of-range tabs fall back to the name list.
        return switch (tab) {
            case 0 -> cfg.nameTargets;
            case 1 -> cfg.entityTargets;
            case 2 -> cfg.blockTargets;
            default -> cfg.nameTargets;
        };
    }

    /**
     * Trims the input and strips a "minecraft:" prefix matched case-insensitively. Example: "
     * Minecraft:Diamond_Ore " becomes "Diamond_Ore", keeping its remaining case. Empty text
     * returns without clearing the buffer. An exact duplicate is not added, but the buffer is
     * still cleared.
     */
    private void addEntry(int section, ImString buffer, List<String> entries) {
        String text = buffer.get().trim();
        if (text.toLowerCase().startsWith("minecraft:")) {
            text = text.substring("minecraft:".length());
        }
        if (text.isEmpty()) return;
        if (!entries.contains(text)) {
            entries.add(text);
            cfg.save();
        }
        buffer.set("");
    }

    private Map<String, Integer> getColorOverrides(int tab) {
        // Out-of-range tabs fall back to the name overrides, matching getList.
        return switch (tab) {
            case 0 -> cfg.nameColorOverrides;
            case 1 -> cfg.entityColorOverrides;
            case 2 -> cfg.blockColorOverrides;
            default -> cfg.nameColorOverrides;
        };
    }
}
