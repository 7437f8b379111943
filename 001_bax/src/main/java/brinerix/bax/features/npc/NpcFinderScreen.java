/*
 * Shows a centred ImGui window for finding NPCs from NpcCache, or, while showSuggestForm is set, a
 * form for suggesting a new one. The constructor copies the cache once and keeps one entry per
 * name|island pair, sorted by island and then name. Each frame the search box and the sidebar tabs
 * both call applyFilters, which rebuilds filteredNpcs from uniqueNpcs. Clicking a row passes that
 * NPC's positions to NpcFinder and either tracks them or warps. A suggestion is sent on a virtual
 * thread, and its result is applied back on the client thread through mc.execute.
 */
package brinerix.bax.features.npc;

import imgui.ImDrawList;
import imgui.ImGui;
import imgui.ImVec4;
import imgui.flag.ImGuiCol;
import imgui.flag.ImGuiCond;
import imgui.flag.ImGuiHoveredFlags;
import imgui.flag.ImGuiSelectableFlags;
import imgui.flag.ImGuiStyleVar;
import imgui.flag.ImGuiWindowFlags;
import imgui.type.ImString;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

import brinerix.bax.data.HypixelData;
import brinerix.bax.data.Island;
import brinerix.bax.utils.BaxApiClient;
import brinerix.bax.utils.ChatUtils;
import brinerix.schimgui.screen.ImGuiScreen;

public class NpcFinderScreen extends ImGuiScreen {

    /**
     * Holds up to 128 characters of search text. It is compared with lastSearch each frame so that
     * filtering runs only when the text changes.
     */
    private final ImString searchBuffer = new ImString(128);
    private String lastSearch = "";

    /**
     * Null means the "All" tab. Otherwise it holds an island string exactly as it appears in
     * islandTabs.
     */
    private String selectedIsland = null;

    private List<NpcData> allNpcs;
    /**
     * One entry per name|island key. The screen never changes it after loadNpcData, so
     * filteredNpcs can safely alias it.
     */
    private List<NpcData> uniqueNpcs;
    private List<NpcData> filteredNpcs;
    private List<String> islandTabs;
    /**
     * Keys keep insertion order, which is the island order of uniqueNpcs, so the sidebar tabs
     * appear in case-insensitive alphabetical order.
     */
    private Map<String, Integer> islandCounts;

    private boolean showSuggestForm = false;
    private final ImString sugName = new ImString(64);
    private final ImString sugIsland = new ImString(64);
    private final ImString sugDesc = new ImString(128);
    private String suggestStatus = "";
    /**
     * Stays true while a request is in flight, which keeps the submit button disabled until the
     * client thread clears it.
     */
    private boolean suggestPending = false;

    /**
     * Holds the name|island key of the row being hovered. hoverStartTime is in the seconds
     * returned by ImGui.getTime.
     */
    private String lastHoveredId = "";
    private double hoverStartTime = 0;
    private static final float TOOLTIP_DELAY = 0.3f;

    private static final float ROW_H = 44f;
    private static final float ROW_PAD = 14f;
    private static final float HOVER_ROUNDING = 6f;
    private static final float SIDEBAR_GAP = 12f;
    private static final float CONTENT_PAD = 16f;
    private static final float MIN_SIDEBAR_W = 130f;

    // Packs a colour in the ABGR layout used by ImDrawList
    private static int abgr(int r, int g, int b, int a) {
        // For example, abgr(195, 65, 65, 255) packs to 0xFF4141C3, with red in the low byte.
        return (a << 24) | (b << 16) | (g << 8) | r;
    }

    /**
     * Converts the 0..1 float channels of a style colour to bytes by truncation, so 0.5 becomes
     * 127 and 1.0 becomes 255.
     */
    private static int styleToAbgr(int imGuiCol) {
        ImVec4 c = ImGui.getStyle().getColor(imGuiCol);
        int r = (int) (c.x * 255) & 0xFF;
        int g = (int) (c.y * 255) & 0xFF;
        int b = (int) (c.z * 255) & 0xFF;
        int a = (int) (c.w * 255) & 0xFF;
        return (a << 24) | (b << 16) | (g << 8) | r;
    }

    /**
     * Same conversion, but the alpha is replaced by a byte value from 0 to 255. The row separators
     * pass 64, about a quarter opacity.
     */
    private static int styleToAbgr(int imGuiCol, int alpha) {
        ImVec4 c = ImGui.getStyle().getColor(imGuiCol);
        int r = (int) (c.x * 255) & 0xFF;
        int g = (int) (c.y * 255) & 0xFF;
        int b = (int) (c.z * 255) & 0xFF;
        return (alpha << 24) | (b << 16) | (g << 8) | r;
    }

    private static final int COL_RED   = abgr(195, 65, 65, 255);
    private static final int COL_GREEN  = abgr(80, 180, 80, 255);

    /**
     * The lists are built only here, so cache changes made after the screen opens are not seen
     * until a new screen is created.
     */
    public NpcFinderScreen() {
        super(Component.literal("NPC Finder"));
        loadNpcData();
    }

    private void loadNpcData() {
        List<NpcData> source = NpcCache.get();
        // A null cache gives empty lists, and the list then shows "No NPCs available.".
        allNpcs = source != null ? new ArrayList<>(source) : new ArrayList<>();

        Set<String> seen = new LinkedHashSet<>();
        uniqueNpcs = new ArrayList<>();
        List<NpcData> sorted = new ArrayList<>(allNpcs);
        sorted.sort((a, b) -> a.name().compareToIgnoreCase(b.name()));
        // List.sort is stable and duplicates share an exact name, so the entry kept for each key
        // is the first one in cache order. Keys are case-sensitive, so "Banker" and "banker" stay
        // as two rows.
        for (NpcData npc : sorted) {
            String key = npc.name() + "|" + npc.island();
            if (seen.add(key)) uniqueNpcs.add(npc);
        }
        // This sort groups the rows by island, and that grouping fixes the order in which
        // islandCounts is filled below.
        uniqueNpcs.sort((a, b) -> {
            int cmp = a.island().compareToIgnoreCase(b.island());
            if (cmp != 0) return cmp;
            return a.name().compareToIgnoreCase(b.name());
        });

        // filteredNpcs aliases uniqueNpcs until the first search or tab change.
        filteredNpcs = uniqueNpcs;

        islandCounts = new LinkedHashMap<>();
        for (NpcData npc : uniqueNpcs) {
            // For example, two Hub entries and one Park entry give {Hub=2, Park=1} and the tabs
            // [Hub, Park].
            islandCounts.merge(npc.island(), 1, Integer::sum);
        }
        islandTabs = new ArrayList<>(islandCounts.keySet());
    }

    @Override
    protected void renderImGui() {
        float dw = ImGui.getIO().getDisplaySizeX();
        float dh = ImGui.getIO().getDisplaySizeY();
        // The window takes 55% by 72% of the display and is centred. On 1920x1080 that is
        // 1056x777.6 at (432, 151.2). ImGuiCond.Always reapplies this every frame, so the window
        // follows display resizes.
        float ww = dw * 0.55f;
        float wh = dh * 0.72f;
        ImGui.setNextWindowPos((dw - ww) / 2f, (dh - wh) / 2f, ImGuiCond.Always);
        ImGui.setNextWindowSize(ww, wh, ImGuiCond.Always);

        // These three pushes must match the popStyleVar(3) after end, or the style stack goes out
        // of balance.
        ImGui.pushStyleVar(ImGuiStyleVar.WindowPadding, 24, 20);
        ImGui.pushStyleVar(ImGuiStyleVar.WindowRounding, 12f);
        ImGui.pushStyleVar(ImGuiStyleVar.WindowBorderSize, 1f);

        int flags = ImGuiWindowFlags.NoTitleBar
                | ImGuiWindowFlags.NoResize
                | ImGuiWindowFlags.NoMove
                | ImGuiWindowFlags.NoScrollbar
                | ImGuiWindowFlags.NoScrollWithMouse
                | ImGuiWindowFlags.NoCollapse;

        if (ImGui.begin("NPC Finder", flags)) {
            if (showSuggestForm) {
                renderSuggestForm();
            } else {
                renderHeader();
                renderSearch();
                ImGui.spacing();
                renderMainContent();
            }
        }
        // ImGui requires end to be called whether or not begin returned true.
        ImGui.end();
        ImGui.popStyleVar(3);
    }

    private void renderHeader() {
        ImGui.text("NPC Finder");

        String sugLabel = "Suggest";
        float sugBtnW = ImGui.calcTextSize(sugLabel).x + ImGui.getStyle().getFramePaddingX() * 2;
        // The offset is the available width plus the current cursor X minus the button width, so
        // the button's right edge lines up with the window's content edge.
        ImGui.sameLine(ImGui.getContentRegionAvailX() + ImGui.getCursorPosX() - sugBtnW);
        ImGui.pushStyleVar(ImGuiStyleVar.FrameRounding, 6f);
        // Opening the form clears the old input and status, and fills in the island from the
        // player's current island when it is known.
        if (ImGui.smallButton(sugLabel)) {
            showSuggestForm = true;
            sugName.set("");
            sugIsland.set("");
            sugDesc.set("");
            suggestStatus = "";
            Island current = HypixelData.getCurrentIsland();
            if (current != null && current != Island.UNKNOWN) {
                sugIsland.set(current.getDisplayName());
            }
        }
        ImGui.popStyleVar();

        ImGui.spacing();
        drawSubtleSeparator();
        ImGui.spacing();
        ImGui.spacing();
    }

    private void renderSearch() {
        ImGui.pushStyleVar(ImGuiStyleVar.FrameRounding, 6f);
        ImGui.setNextItemWidth(-1);
        ImGui.inputTextWithHint("##search", "\uf002  Search NPCs...", searchBuffer);
        ImGui.popStyleVar();

        // Filters are rebuilt only on a change, not on every frame.
        String current = searchBuffer.get();
        if (!current.equals(lastSearch)) {
            lastSearch = current;
            applyFilters();
        }
    }

    private void renderMainContent() {
        float availH = ImGui.getContentRegionAvailY();

        // The count column is as wide as the widest of the total and the per-island counts, so
        // every number fits.
        float maxCountW = ImGui.calcTextSize(String.valueOf(uniqueNpcs.size())).x;
        for (int cnt : islandCounts.values()) {
            float cw = ImGui.calcTextSize(String.valueOf(cnt)).x;
            if (cw > maxCountW) maxCountW = cw;
        }

        float sidebarW = 0;
        for (String island : islandTabs) {
            float tw = ImGui.calcTextSize(island).x;
            if (tw > sidebarW) sidebarW = tw;
        }
        float padX = ImGui.getStyle().getFramePaddingX();
        float winPadX = ImGui.getStyle().getWindowPaddingX();
        // The sidebar is as wide as the longest island name plus its padding, the count column and
        // 20px of slack. It is never narrower than MIN_SIDEBAR_W.
        sidebarW += padX * 2 + winPadX * 2 + maxCountW + 20f;
        // For example, an 80px name with frame padding 4, window padding 24 and a 14px count gives
        // 80+8+48+14+20 = 170, which is above the 130 floor.
        sidebarW = Math.max(sidebarW, MIN_SIDEBAR_W);

        ImGui.pushStyleVar(ImGuiStyleVar.ChildRounding, 8f);
        // The border colour is pushed as fully transparent, so the child is drawn with its border
        // flag set but no visible border.
        ImGui.pushStyleColor(ImGuiCol.Border, 0, 0, 0, 0);
        ImGui.beginChild("##sidebar", sidebarW, availH, true);
        ImGui.spacing();
        ImGui.spacing();
        // "All" passes a null island, so choosing it clears the island filter. Its count is the
        // total number of unique entries.
        renderSidebarItem("All", null, uniqueNpcs.size());
        ImGui.spacing();
        for (int i = 0; i < islandTabs.size(); i++) {
            String island = islandTabs.get(i);
            int count = islandCounts.getOrDefault(island, 0);
            renderSidebarItem(island, island, count);
            if (i < islandTabs.size() - 1) ImGui.spacing();
        }
        ImGui.spacing();
        ImGui.endChild();
        ImGui.popStyleColor();
        ImGui.popStyleVar();

        // The content child goes to the right of the sidebar with a 12px gap. A width of 0 makes
        // it fill the rest of the row.
        ImGui.sameLine(0, SIDEBAR_GAP);

        ImGui.pushStyleVar(ImGuiStyleVar.ChildRounding, 8f);
        // The padding has to be pushed before beginChild for the content child to use it.
        // popStyleVar(2) later removes both this push and the rounding push.
        ImGui.pushStyleVar(ImGuiStyleVar.WindowPadding, CONTENT_PAD, CONTENT_PAD);
        ImGui.pushStyleColor(ImGuiCol.Border, 0, 0, 0, 0);
        ImGui.beginChild("##content", 0, availH, true);
        renderNpcList();
        ImGui.endChild();
        ImGui.popStyleColor();
        ImGui.popStyleVar(2);
    }

    private void renderSidebarItem(String label, String island, int count) {
        // Objects.equals lets a null selection match the "All" item.
        boolean isSelected = Objects.equals(selectedIsland, island);

        if (isSelected) {
            ImVec4 ac = ImGui.getStyle().getColor(ImGuiCol.ButtonActive);
            ImGui.pushStyleColor(ImGuiCol.Button, ac.x, ac.y, ac.z, 0.6f);
            ImGui.pushStyleColor(ImGuiCol.ButtonHovered, ac.x, ac.y, ac.z, 0.7f);
        } else {
            ImGui.pushStyleColor(ImGuiCol.Button, 0, 0, 0, 0);
            ImGui.pushStyleColor(ImGuiCol.ButtonHovered, 0.5f, 0.5f, 0.5f, 0.15f);
        }

        ImGui.pushStyleVar(ImGuiStyleVar.FrameRounding, 6f);
        float btnW = ImGui.getContentRegionAvailX();

        // The position and height are read before the button is drawn, so the count can be painted
        // over the button afterwards.
        float bx = ImGui.getCursorScreenPosX();
        float by = ImGui.getCursorScreenPosY();
        float btnH = ImGui.getFrameHeight();

        // The text after ## only makes the ImGui ID unique; the visible label stays plain.
        String id = island != null ? island : "all";
        if (ImGui.button(label + "##sb_" + id, btnW, 0)) {
            selectedIsland = island;
            // Changing the tab filters again using the current search text.
            applyFilters();
        }

        ImDrawList dl = ImGui.getWindowDrawList();
        String countStr = String.valueOf(count);
        float countW = ImGui.calcTextSize(countStr).x;
        float pad = ImGui.getStyle().getFramePaddingX();

        int countCol = isSelected ? styleToAbgr(ImGuiCol.Text) : styleToAbgr(ImGuiCol.TextDisabled);
        // The count is right-aligned inside the button and centred vertically. For example, a 19px
        // button with 13px text is offset by 3px.
        dl.addText(bx + btnW - countW - pad, by + (btnH - ImGui.getTextLineHeight()) / 2f, countCol, countStr);

        ImGui.popStyleVar();
        // Pops the two colours pushed by whichever branch ran above.
        ImGui.popStyleColor(2);
    }

    private void renderNpcList() {
        if (filteredNpcs.isEmpty()) {
            ImGui.spacing();
            ImGui.spacing();
            // An empty buffer means there is no data at all. Any other text means the search and
            // tab filters matched nothing.
            String msg = searchBuffer.get().isEmpty()
                    ? "No NPCs available."
                    : "No results for \"" + searchBuffer.get() + "\"";
            float tw = ImGui.calcTextSize(msg).x;
            float availW = ImGui.getContentRegionAvailX();
            // Moves the cursor by half of the spare width so the message is centred.
            ImGui.setCursorPosX(ImGui.getCursorPosX() + (availW - tw) / 2f);
            ImGui.textDisabled(msg);
            return;
        }

        // Zero item spacing makes each row exactly ROW_H below the last, which is where the
        // separators are drawn.
        ImGui.pushStyleVar(ImGuiStyleVar.ItemSpacing, 0, 0);

        ImDrawList dl = ImGui.getWindowDrawList();
        float regionW = ImGui.getContentRegionAvailX();
        float textH = ImGui.getTextLineHeight();

        // Style colours are read once per frame instead of once per row.
        int colText      = styleToAbgr(ImGuiCol.Text);
        int colTextDim   = styleToAbgr(ImGuiCol.TextDisabled);
        int colHover     = styleToAbgr(ImGuiCol.FrameBg);
        int colSep       = styleToAbgr(ImGuiCol.Border, 64);
        ImVec4 headerAc = ImGui.getStyle().getColor(ImGuiCol.HeaderActive);
        // Accent overlay drawn on hovered rows at low alpha
        int colHoverAccent = (0x19 << 24) | ((int)(headerAc.z * 255) & 0xFF) << 16 | ((int)(headerAc.y * 255) & 0xFF) << 8 | (int)(headerAc.x * 255) & 0xFF;

        for (int i = 0; i < filteredNpcs.size(); i++) {
            NpcData npc = filteredNpcs.get(i);
            float cx = ImGui.getCursorScreenPosX();
            float cy = ImGui.getCursorScreenPosY();

            // The selectable is given transparent header colours, so it serves only as a click and
            // hover area. Everything visible in the row is drawn by hand on the draw list.
            ImGui.pushStyleColor(ImGuiCol.Header, 0, 0, 0, 0);
            ImGui.pushStyleColor(ImGuiCol.HeaderHovered, 0, 0, 0, 0);
            ImGui.pushStyleColor(ImGuiCol.HeaderActive, 0, 0, 0, 0);
            // The ID uses the row index, so it stays unique even when two rows show the same name.
            boolean clicked = ImGui.selectable(
                    "##r" + i, false,
                    ImGuiSelectableFlags.SpanAllColumns,
                    regionW, ROW_H);
            boolean hovered = ImGui.isItemHovered();
            ImGui.popStyleColor(3);

            float rowTop = cy;
            float rowBot = cy + ROW_H;
            float textY = rowTop + (ROW_H - textH) / 2f;

            if (hovered) {
                // Hover draws two layers: the opaque FrameBg fill, then the accent colour at alpha
                // 0x19 on top of it.
                dl.addRectFilled(cx, rowTop, cx + regionW, rowBot, colHover, HOVER_ROUNDING);
                dl.addRectFilled(cx, rowTop, cx + regionW, rowBot, colHoverAccent, HOVER_ROUNDING);
            }

            dl.addText(cx + ROW_PAD, textY, colText, npc.name());

            // Inside an island tab the right column shows the description, hidden when it is empty
            // or exactly "NPC". In the "All" view it shows the island, or a red "No coords" when
            // the NPC has no position.
            if (selectedIsland != null) {
                String desc = npc.description();
                if (desc != null && !desc.isEmpty() && !desc.equals("NPC")) {
                    float dw = ImGui.calcTextSize(desc).x;
                    dl.addText(cx + regionW - dw - ROW_PAD, textY, colTextDim, desc);
                }
            } else {
                if (npc.hasPosition()) {
                    String island = npc.island();
                    float iw = ImGui.calcTextSize(island).x;
                    dl.addText(cx + regionW - iw - ROW_PAD, textY, colTextDim, island);
                } else {
                    String noC = "No coords";
                    float ncW = ImGui.calcTextSize(noC).x;
                    dl.addText(cx + regionW - ncW - ROW_PAD, textY, COL_RED, noC);
                }
            }

            // No separator is drawn under the last row.
            if (i < filteredNpcs.size() - 1) {
                dl.addLine(cx + ROW_PAD, rowBot, cx + regionW - ROW_PAD, rowBot, colSep);
            }

            if (hovered) {
                String npcId = npc.name() + "|" + npc.island();
                // The timer restarts whenever the hovered key changes. Hovering at t=10.0 shows
                // the tooltip from t=10.3 onward.
                if (!npcId.equals(lastHoveredId)) {
                    lastHoveredId = npcId;
                    hoverStartTime = ImGui.getTime();
                }
                if (ImGui.getTime() - hoverStartTime >= TOOLTIP_DELAY) {
                    ImGui.beginTooltip();
                    ImGui.pushTextWrapPos(ImGui.getFontSize() * 20);
                    ImVec4 ac = ImGui.getStyle().getColor(ImGuiCol.HeaderActive);
                    ImGui.textColored(ac.x, ac.y, ac.z, 1f, npc.name());
                    ImVec4 dim = ImGui.getStyle().getColor(ImGuiCol.TextDisabled);
                    ImGui.textColored(dim.x, dim.y, dim.z, 1f, npc.description());
                    if (npc.hasPosition()) {
                        ImGui.spacing();
                        ImGui.textColored(dim.x, dim.y, dim.z, 0.7f,
                                "\uf061 Click to warp to " + npc.island());
                    } else {
                        ImGui.spacing();
                        ImGui.textColored(0.76f, 0.25f, 0.25f, 1f, "No coordinates available");
                    }
                    ImGui.popTextWrapPos();
                    ImGui.endTooltip();
                }
            }

            // The click is handled after the row is drawn. handleNpcClick may close the screen.
            if (clicked) {
                handleNpcClick(npc);
            }
        }

        ImGui.popStyleVar();

        // Clearing the key when the pointer leaves the content window makes the delay start again
        // on the next hover.
        if (!lastHoveredId.isEmpty() && !ImGui.isWindowHovered(ImGuiHoveredFlags.ChildWindows)) {
            lastHoveredId = "";
        }
    }

    private void renderSuggestForm() {
        ImGui.text("Suggest NPC");
        String backLabel = "Back";
        float backBtnW = ImGui.calcTextSize(backLabel).x + ImGui.getStyle().getFramePaddingX() * 2;
        ImGui.sameLine(ImGui.getContentRegionAvailX() + ImGui.getCursorPosX() - backBtnW);
        ImGui.pushStyleVar(ImGuiStyleVar.FrameRounding, 6f);
        if (ImGui.smallButton(backLabel)) {
            showSuggestForm = false;
        }
        ImGui.popStyleVar();

        ImGui.spacing();
        drawSubtleSeparator();
        ImGui.spacing();
        ImGui.spacing();

        ImGui.pushStyleVar(ImGuiStyleVar.FrameRounding, 6f);

        ImGui.textDisabled("NPC NAME");
        ImGui.setNextItemWidth(ImGui.getContentRegionAvailX());
        ImGui.inputTextWithHint("##sugName", "e.g. Banker", sugName);

        ImGui.spacing();
        drawSubtleSeparator();
        ImGui.spacing();

        ImGui.textDisabled("ISLAND");
        ImGui.setNextItemWidth(ImGui.getContentRegionAvailX());
        ImGui.inputTextWithHint("##sugIsland", "e.g. Hub", sugIsland);

        ImGui.spacing();
        drawSubtleSeparator();
        ImGui.spacing();

        ImGui.textDisabled("DESCRIPTION (OPTIONAL)");
        ImGui.setNextItemWidth(ImGui.getContentRegionAvailX());
        ImGui.inputTextWithHint("##sugDesc", "e.g. Sells items", sugDesc);

        ImGui.spacing();
        drawSubtleSeparator();
        ImGui.spacing();

        Minecraft mc = Minecraft.getInstance();
        // Without a player, each coordinate falls back to 0.
        double px = mc.player != null ? mc.player.getX() : 0;
        double py = mc.player != null ? mc.player.getY() : 0;
        double pz = mc.player != null ? mc.player.getZ() : 0;
        ImGui.textDisabled(String.format("COORDINATES (YOUR POSITION): %.1f, %.1f, %.1f", px, py, pz));

        ImGui.popStyleVar();

        ImGui.spacing();
        ImGui.spacing();

        // A name and an island are required and the description is optional. Blank input counts as
        // empty because it is trimmed.
        boolean canSubmit = !sugName.get().trim().isEmpty()
                && !sugIsland.get().trim().isEmpty()
                && !suggestPending;

        ImGui.pushStyleVar(ImGuiStyleVar.FrameRounding, 6f);
        ImGui.pushStyleVar(ImGuiStyleVar.FramePadding, 14, 8);

        // The grey colours only make the button look disabled; it can still be clicked, which is
        // why the click checks canSubmit again. The pop at the end uses the same condition to keep
        // the stack balanced.
        if (!canSubmit) ImGui.pushStyleColor(ImGuiCol.Button, 0.15f, 0.15f, 0.15f, 0.5f);
        if (!canSubmit) ImGui.pushStyleColor(ImGuiCol.ButtonHovered, 0.15f, 0.15f, 0.15f, 0.5f);
        if (!canSubmit) ImGui.pushStyleColor(ImGuiCol.ButtonActive, 0.15f, 0.15f, 0.15f, 0.5f);

        if (ImGui.button("Submit Suggestion")) {
            if (canSubmit) {
                // Setting this before the thread starts disables the button from the next frame,
                // which blocks a second submission.
                suggestPending = true;
                suggestStatus = "Submitting...";
                // The trimmed values are copied now, because the buffers can be edited while the
                // request runs.
                String name = sugName.get().trim();
                String island = sugIsland.get().trim();
                String desc = sugDesc.get().trim();
                // The request sends px, py and pz as they were when the button was clicked.
                Thread.startVirtualThread(() -> {
                    boolean ok = BaxApiClient.suggestNpc(name, island, desc, px, py, pz);
                    // The result is applied on the client thread, which draws the form and its
                    // buffers each frame. The island field is not cleared, so several suggestions
                    // can be sent for the same island in a row.
                    mc.execute(() -> {
                        suggestPending = false;
                        if (ok) {
                            suggestStatus = "Suggestion submitted!";
                            sugName.set("");
                            sugDesc.set("");
                        } else {
                            suggestStatus = "Failed to submit. Try again.";
                        }
                    });
                });
            }
        }

        if (!canSubmit) ImGui.popStyleColor(3);
        ImGui.popStyleVar(2);

        if (!suggestStatus.isEmpty()) {
            ImGui.spacing();
            // The colour is chosen by substring: "Suggestion submitted!" shows green, the failure
            // text shows red, and "Submitting..." falls through to grey.
            if (suggestStatus.contains("submitted")) {
                ImGui.textColored(0.31f, 0.71f, 0.31f, 1f, suggestStatus);
            } else if (suggestStatus.contains("Failed")) {
                ImGui.textColored(0.76f, 0.25f, 0.25f, 1f, suggestStatus);
            } else {
                ImGui.textDisabled(suggestStatus);
            }
        }
    }

    private void drawSubtleSeparator() {
        ImVec4 border = ImGui.getStyle().getColor(ImGuiCol.Border);
        // Draws the separator in the border colour at 25% alpha.
        ImGui.pushStyleColor(ImGuiCol.Separator, border.x, border.y, border.z, 0.25f);
        ImGui.separator();
        ImGui.popStyleColor();
    }

    private void handleNpcClick(NpcData npc) {
        // Without a position, only a chat message is shown and the screen stays open.
        if (!npc.hasPosition()) {
            ChatUtils.modMessage("\u00a7cNo coordinates available for " + npc.name());
            return;
        }

        // The list has only one row per name|island, so every position for that pair is fetched
        // here and given to NpcFinder.
        List<NpcData> positions = NpcCache.getPositions(npc.name(), npc.island());
        NpcFinder.setTargets(positions);
        // For example, one position gives " (1 location)" and three give " (3 locations)". Any
        // count of 1 or less uses the singular.
        String suffix = " (" + positions.size() + " location" + (positions.size() > 1 ? "s" : "") + ")";

        // If NpcFinder reports the target island, only a tracking message is sent. Otherwise a
        // "warp " command is sent as well, followed by a message.
        if (NpcFinder.isOnTargetIsland(npc)) {
            ChatUtils.modMessage("Tracking " + npc.name() + suffix);
        } else {
            ChatUtils.sendCommand("warp " + npc.warpCommand());
            ChatUtils.modMessage("Warping to " + npc.name() + " on " + npc.island() + suffix);
        }
        // The screen closes after either branch.
        onClose();
    }

    private void applyFilters() {
        // The query is trimmed and lowercased, then matched as a substring of the lowercased name,
        // island and description.
        String query = searchBuffer.get().trim().toLowerCase();

        List<NpcData> base;
        if (query.isEmpty()) {
            base = uniqueNpcs;
        } else {
            base = new ArrayList<>();
            for (NpcData npc : uniqueNpcs) {
                if (npc.name().toLowerCase().contains(query)
                        || npc.island().toLowerCase().contains(query)
                        || npc.description().toLowerCase().contains(query)) {
                    base.add(npc);
                }
            }
        }

        // The island filter is applied after the search and uses exact, case-sensitive equality
        // with the tab string. It keeps the order of uniqueNpcs.
        if (selectedIsland != null) {
            List<NpcData> filtered = new ArrayList<>();
            for (NpcData npc : base) {
                if (npc.island().equals(selectedIsland)) {
                    filtered.add(npc);
                }
            }
            filteredNpcs = filtered;
        } else {
            // With no search and no tab selected, this is uniqueNpcs itself.
            filteredNpcs = base;
        }
    }
}
