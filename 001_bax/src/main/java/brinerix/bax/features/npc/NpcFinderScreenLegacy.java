/*
 * Shows a centered panel listing NPCs from NpcDatabase, with a search box, a row of island tabs
 * that scrolls sideways, a smoothly scrolled list with a scrollbar, and a tooltip that appears
 * after a short delay. init turns the screen size into layout coordinates that every render and
 * input method reads. Each frame, extractRenderState eases both scroll offsets toward their
 * targets and then draws in a fixed order; renderList records hoveredRow, which the tooltip and
 * later clicks rely on. Typing, backspace and tab clicks all go through applyFilters, which
 * replaces filteredNpcs and jumps back to the top. Clicking a row hands that NPC's positions to
 * NpcFinder, either tracks them or sends a warp command, and closes the screen.
 */
package brinerix.bax.features.npc;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

import brinerix.bax.utils.ChatUtils;

public class NpcFinderScreenLegacy extends Screen {
    // Color palette
    private static final int PANEL_BG       = 0xFF18181F;
    private static final int PANEL_BORDER   = 0xFF2A2A35;
    private static final int HEADER_BG      = 0xFF1E1E28;
    private static final int SEARCH_BG      = 0xFF0D0D14;
    private static final int SEARCH_FOCUSED_BORDER = 0xFF3B7DD8;
    private static final int ROW_BG         = 0xFF1E1E28;
    private static final int ROW_HOVER      = 0xFF262633;
    private static final int ROW_BORDER     = 0xFF2A2A35;
    private static final int TEXT_PRIMARY    = 0xFFE0E0E0;
    private static final int TEXT_SECONDARY  = 0xFF8A8A96;
    private static final int TEXT_TITLE      = 0xFFCCCCDD;
    private static final int TEXT_ACCENT     = 0xFF3B7DD8;
    /**
     * The alpha byte 0xF0 makes the tooltip background slightly see-through; every other color
     * here is fully opaque.
     */
    private static final int TOOLTIP_BG     = 0xF0181820;
    private static final int TOOLTIP_BORDER = 0xFF3A3A48;
    private static final int SCROLLBAR_BG   = 0xFF0D0D14;
    private static final int SCROLLBAR_THUMB = 0xFF3A3A48;
    private static final int SCROLLBAR_HOVER = 0xFF4A4A58;

    /**
     * The panel width is fixed in pixels; only the height follows the window, computed in init.
     */
    private static final int PANEL_W = 300;
    private static final int PANEL_PAD = 8;
    private static final int HEADER_H = 26;
    private static final int SEARCH_H = 20;
    private static final int SEARCH_PAD = 6;
    private static final int ROW_H = 24;
    private static final int ROW_GAP = 2;
    private static final int SCROLLBAR_W = 4;

    private static final int TAB_H = 18;
    private static final int TAB_PAD_X = 8;
    private static final int TAB_GAP = 4;
    /**
     * The row is 6 px taller than a tab, so a tab centered in it has 3 px above and below: (24 -
     * 18) / 2 = 3.
     */
    private static final int TAB_ROW_H = TAB_H + 6;
    private static final int TAB_BG = 0xFF1A1A24;
    private static final int TAB_SELECTED_BG = 0xFF3B7DD8;
    private static final int TAB_HOVER_BG = 0xFF2A2A38;
    private static final int TAB_TEXT = 0xFFAAAAAA;
    private static final int TAB_SELECTED_TEXT = 0xFFFFFFFF;

    /**
     * The cursor must stay on the same row this long before its tooltip is drawn.
     */
    private static final long TOOLTIP_DELAY_MS = 300;


    /**
     * An empty query means no text filter; only charTyped and keyPressed change it.
     */
    private String searchQuery = "";
    /**
     * Null stands for the "All" tab; any other value must equal an island name for the island
     * filter to match.
     */
    private String selectedIsland = null;
    /**
     * Replaced as a whole by applyFilters; hoveredRow is an index into this list.
     */
    private List<NpcData> filteredNpcs;
    private List<String> islandTabs;

    /**
     * The targets are set by input and kept in range by the clamp methods; the offsets are the
     * drawn values and ease toward the targets each frame.
     */
    private float scrollOffset = 0;
    private float scrollTarget = 0;
    private float tabScrollOffset = 0;
    private float tabScrollTarget = 0;

    /**
     * Set to -1 when no row is under the cursor; it is recomputed every frame in renderList.
     */
    private int hoveredRow = -1;

    /**
     * Together with lastHoveredRow, this times how long the cursor has stayed on one row, for the
     * tooltip delay.
     */
    private long hoverStartTime = 0;
    private int lastHoveredRow = -1;

    /**
     * Layout values filled in by init; render and input code assume init has already run.
     */
    private int panelX, panelY, panelH;
    private int listTop, listBottom, listH;
    private int tabY;
    /**
     * True from a press on the scrollbar track until any mouse release.
     */
    private boolean draggingScrollbar = false;

    public NpcFinderScreenLegacy() {
        super(Component.literal("NPC Finder"));
        // Starts with every unique NPC shown; the island tabs are built once here and not rebuilt
        // when filters change.
        this.filteredNpcs = NpcDatabase.getUnique();
        this.buildIslandTabs();
    }

    @Override
    protected void init() {
        super.init();
        // Example for a window 400 high: panelH = 300 and panelY = 50; tabY = 50 + 26 + 20 + 12 +
        // 1 = 109; listTop = 133; listBottom = 342; listH = 209.
        panelH = (int)(this.height * 0.75);
        panelX = (this.width - PANEL_W) / 2;
        panelY = (this.height - panelH) / 2;

        tabY = panelY + HEADER_H + SEARCH_H + SEARCH_PAD * 2 + 1;
        listTop = tabY + TAB_ROW_H;
        listBottom = panelY + panelH - PANEL_PAD;
        listH = listBottom - listTop;

        // A resize changes listH, so the scroll target is clamped again to the new maximum.
        clampScroll();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {

        super.extractRenderState(context, mouseX, mouseY, delta);


        // Each frame closes 35% of the remaining gap, so a jump from 0 to 100 shows as 35, then
        // about 58, and so on. Once within half a pixel it snaps, so the easing ends instead of
        // creeping forever.
        scrollOffset += (scrollTarget - scrollOffset) * 0.35f;
        if (Math.abs(scrollOffset - scrollTarget) < 0.5f) scrollOffset = scrollTarget;

        tabScrollOffset += (tabScrollTarget - tabScrollOffset) * 0.35f;
        if (Math.abs(tabScrollOffset - tabScrollTarget) < 0.5f) tabScrollOffset = tabScrollTarget;


        // The order matters: renderList must set hoveredRow before renderNpcTooltip reads it, and
        // the tooltip is drawn last so it covers everything else.
        renderPanel(context);
        renderHeader(context);
        renderSearchBar(context);
        renderIslandTabs(context, mouseX, mouseY);


        renderList(context, mouseX, mouseY);
        renderScrollbar(context, mouseX, mouseY);



        renderNpcTooltip(context, mouseX, mouseY);
    }


    private void renderPanel(GuiGraphicsExtractor context) {
        context.fill(panelX, panelY, panelX + PANEL_W, panelY + panelH, PANEL_BG);
        drawBorder(context, panelX, panelY, PANEL_W, panelH, PANEL_BORDER);
    }


    private void renderHeader(GuiGraphicsExtractor context) {
        int hx = panelX + 1, hy = panelY + 1, hw = PANEL_W - 2;
        context.fill(hx, hy, hx + hw, hy + HEADER_H, HEADER_BG);
        context.fill(hx, hy + HEADER_H, hx + hw, hy + HEADER_H + 1, PANEL_BORDER);

        String title = "NPC Finder";
        int titleW = font.width(title);
        // Centers the font vertically in the header with a 1 px nudge; the centered title and the
        // right-aligned count share this y.
        int headerTextY = panelY + 1 + (HEADER_H - font.lineHeight) / 2 + 1;
        context.text(font, title,
                panelX + (PANEL_W - titleW) / 2, headerTextY, TEXT_TITLE, false);

        // Counts only the NPCs that pass the current filters, so it changes as the user types or
        // picks a tab.
        String count = this.filteredNpcs.size() + " NPCs";
        int cw = font.width(count);
        context.text(font, count,
                panelX + PANEL_W - PANEL_PAD - cw, headerTextY, TEXT_SECONDARY, false);
    }


    private void renderSearchBar(GuiGraphicsExtractor context) {
        int sx = panelX + PANEL_PAD;
        int sy = panelY + HEADER_H + SEARCH_PAD + 1;
        int sw = PANEL_W - PANEL_PAD * 2;

        context.fill(sx, sy, sx + sw, sy + SEARCH_H, SEARCH_BG);
        // There is no focus state, so the focused border color is always drawn and every typed
        // character goes to this box.
        drawBorder(context, sx, sy, sw, SEARCH_H, SEARCH_FOCUSED_BORDER);

        // The § prefix is a Minecraft formatting code that colors the placeholder text.
        String displayText = this.searchQuery.isEmpty() ? "§7Search NPCs..." : this.searchQuery;
        context.text(font, displayText,
                sx + 6, sy + (SEARCH_H - font.lineHeight) / 2 + 1,
                this.searchQuery.isEmpty() ? TEXT_SECONDARY : TEXT_PRIMARY, false);

        // Blinking cursor, toggles every 500 ms
        long time = System.currentTimeMillis();
        if ((time / 500) % 2 == 0) {
            // The caret always sits at the end of the query; there is no cursor position inside
            // the text.
            int cursorX = sx + 6 + (this.searchQuery.isEmpty() ? 0 : font.width(this.searchQuery));
            int cursorColor = this.searchQuery.isEmpty() ? TEXT_SECONDARY : TEXT_PRIMARY;
            context.fill(cursorX, sy + 4, cursorX + 1, sy + SEARCH_H - 4, cursorColor);
        }
    }


    private void renderIslandTabs(GuiGraphicsExtractor context, int mouseX, int mouseY) {
        int tx = panelX + PANEL_PAD;
        int tw = PANEL_W - PANEL_PAD * 2;


        // Clips tabs scrolled partly or fully out of the strip.
        context.enableScissor(tx, tabY, tx + tw, tabY + TAB_ROW_H);

        // The first tab starts shifted left by the eased horizontal scroll.
        int x = tx - (int) tabScrollOffset;
        int ty = tabY + (TAB_ROW_H - TAB_H) / 2;


        int allW = font.width("All") + TAB_PAD_X * 2;
        // The hover test clamps the tab to the visible strip, so a clipped part of a tab does not
        // light up.
        boolean allHovered = mouseX >= Math.max(x, tx) && mouseX < Math.min(x + allW, tx + tw)
                && mouseY >= ty && mouseY < ty + TAB_H;
        boolean allSelected = selectedIsland == null;
        context.fill(x, ty, x + allW, ty + TAB_H,
                allSelected ? TAB_SELECTED_BG : (allHovered ? TAB_HOVER_BG : TAB_BG));
        context.text(font, "All",
                x + TAB_PAD_X, ty + (TAB_H - font.lineHeight) / 2 + 1,
                allSelected ? TAB_SELECTED_TEXT : TAB_TEXT, false);

        // The widths and gaps here must match handleTabClick and getTotalTabWidth, or clicks and
        // scroll limits would not line up with what is drawn.
        x += allW + TAB_GAP;


        for (String island : islandTabs) {
            int tabW = font.width(island) + TAB_PAD_X * 2;
            boolean hovered = mouseX >= Math.max(x, tx) && mouseX < Math.min(x + tabW, tx + tw)
                    && mouseY >= ty && mouseY < ty + TAB_H;
            boolean selected = island.equals(selectedIsland);
            context.fill(x, ty, x + tabW, ty + TAB_H,
                    selected ? TAB_SELECTED_BG : (hovered ? TAB_HOVER_BG : TAB_BG));
            context.text(font, island,
                    x + TAB_PAD_X, ty + (TAB_H - font.lineHeight) / 2 + 1,
                    selected ? TAB_SELECTED_TEXT : TAB_TEXT, false);
            x += tabW + TAB_GAP;
        }

        context.disableScissor();
    }


    private void renderList(GuiGraphicsExtractor context, int mouseX, int mouseY) {
        // Insetting by 1 px keeps rows from painting over the panel border.
        context.enableScissor(panelX + 1, listTop, panelX + PANEL_W - 1, listBottom);
        hoveredRow = -1;

        // Leaves room for the scrollbar: 300 - 16 - 4 - 2 = 278 px wide.
        int rowW = PANEL_W - PANEL_PAD * 2 - SCROLLBAR_W - 2;
        int y = listTop - (int) scrollOffset;

        for (int i = 0; i < filteredNpcs.size(); i++) {
            NpcData npc = filteredNpcs.get(i);
            int rx = panelX + PANEL_PAD, ry = y;

            // Rows entirely above or below the view are not drawn, but y still advances so the
            // rows after them stay in the right place.
            if (ry + ROW_H <= listTop || ry >= listBottom) {
                y += ROW_H + ROW_GAP;
                continue;
            }

            // The vertical test uses only the visible part of the row, so the clipped part of a
            // half-hidden row neither hovers nor clicks.
            boolean hovered = mouseX >= rx && mouseX < rx + rowW
                    && mouseY >= Math.max(ry, listTop) && mouseY < Math.min(ry + ROW_H, listBottom);
            if (hovered) hoveredRow = i;


            context.fill(rx, ry, rx + rowW, ry + ROW_H, hovered ? ROW_HOVER : ROW_BG);
            drawBorder(context, rx, ry, rowW, ROW_H, ROW_BORDER);

            int textY = ry + (ROW_H - font.lineHeight) / 2 + 1;


            context.text(font, npc.name(), rx + 8, textY, TEXT_PRIMARY, false);

            // A row without a position shows a red "No coords" label instead of its island;
            // clicking it only prints a chat message.
            if (npc.hasPosition()) {
                String island = npc.island();
                int islandW = font.width(island);
                context.text(font, island,
                        rx + rowW - islandW - 8, textY, TEXT_SECONDARY, false);
            } else {
                String noCoords = "No coords";
                int ncW = font.width(noCoords);
                context.text(font, noCoords,
                        rx + rowW - ncW - 8, textY, 0xFFCC4444, false);
            }

            y += ROW_H + ROW_GAP;
        }

        context.disableScissor();

        // The delay timer restarts whenever the hovered row changes, including when the cursor
        // leaves all rows.
        if (hoveredRow != lastHoveredRow) {
            lastHoveredRow = hoveredRow;
            hoverStartTime = System.currentTimeMillis();
        }
    }


    private void renderScrollbar(GuiGraphicsExtractor context, int mouseX, int mouseY) {
        // Each row takes 26 px, minus the last gap: 10 NPCs give 258 px. An empty list gives -2,
        // which never needs a scrollbar.
        int totalContentH = this.filteredNpcs.size() * (ROW_H + ROW_GAP) - ROW_GAP;
        if (totalContentH <= listH) return;

        int sbX = panelX + PANEL_W - PANEL_PAD - SCROLLBAR_W;


        context.fill(sbX, listTop, sbX + SCROLLBAR_W, listBottom, SCROLLBAR_BG);


        // With listH 209 and content 258, the ratio is about 0.81, so thumbH is 169; the thumb is
        // never shorter than 16 px. The position uses the eased offset, so the thumb follows the
        // smooth scroll.
        float viewRatio = (float) listH / totalContentH;
        int thumbH = Math.max((int) (listH * viewRatio), 16);
        float scrollRatio = scrollOffset / (totalContentH - listH);
        int thumbY = listTop + (int) ((listH - thumbH) * scrollRatio);

        boolean thumbHovered = mouseX >= sbX && mouseX < sbX + SCROLLBAR_W
                && mouseY >= thumbY && mouseY < thumbY + thumbH;
        context.fill(sbX, thumbY, sbX + SCROLLBAR_W, thumbY + thumbH,
                thumbHovered || draggingScrollbar ? SCROLLBAR_HOVER : SCROLLBAR_THUMB);
    }

    private void renderNpcTooltip(GuiGraphicsExtractor context, int mouseX, int mouseY) {
        // A tooltip is drawn only when a valid row is under the cursor.
        if (this.hoveredRow < 0 || this.hoveredRow >= this.filteredNpcs.size()) return;


        long hoveredDuration = System.currentTimeMillis() - this.hoverStartTime;
        if (hoveredDuration < TOOLTIP_DELAY_MS) return;

        NpcData npc = this.filteredNpcs.get(this.hoveredRow);

        String line1 = npc.name();
        String line2 = npc.description();
        String line3 = "Click to warp to " + npc.island();

        int pad = 6;
        int lineH = font.lineHeight + 2;
        // The tooltip is as wide as its longest line plus padding on both sides.
        int maxW = Math.max(font.width(line1), Math.max(font.width(line2), font.width(line3)));
        int tw = maxW + pad * 2;
        // Three line heights, minus the trailing 2 px spacing after the last line, plus top and
        // bottom padding.
        int th = lineH * 3 + pad * 2 - 2;

        int tx = mouseX + 12;
        int ty = mouseY - 4;

        // Keeps a 4 px margin from the screen edges. Right and bottom are checked before left and
        // top, so on a window too small for the tooltip, the top-left corner stays visible.
        if (tx + tw > this.width - 4) tx = this.width - 4 - tw;
        if (ty + th > this.height - 4) ty = this.height - 4 - th;
        if (tx < 4) tx = 4;
        if (ty < 4) ty = 4;

        context.fill(tx, ty, tx + tw, ty + th, TOOLTIP_BG);
        drawBorder(context, tx, ty, tw, th, TOOLTIP_BORDER);

        int textY = ty + pad;
        context.text(font, line1, tx + pad, textY, TEXT_PRIMARY, false);
        textY += lineH;
        context.text(font, line2, tx + pad, textY, TEXT_SECONDARY, false);
        textY += lineH;
        context.text(font, line3, tx + pad, textY, TEXT_ACCENT, false);
    }


    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        double mouseX = click.x(), mouseY = click.y();
        int button = click.button();

        // Tabs are checked first, so the tab strip takes left clicks before the list or scrollbar.
        if (button == 0 && handleTabClick(mouseX, mouseY)) {
            return true;
        }

        // Uses the hoveredRow from the last drawn frame, so the row under the cursor at that frame
        // is the one acted on.
        if (button == 0 && this.hoveredRow >= 0 && this.hoveredRow < this.filteredNpcs.size()) {
            NpcData npc = this.filteredNpcs.get(this.hoveredRow);
            if (!npc.hasPosition()) {
                ChatUtils.modMessage("§cNo coordinates available for " + npc.name());
                return true;
            }



            // Every stored location for this name on this island becomes a target, not just the
            // row that was clicked.
            List<NpcData> positions = NpcDatabase.getPositions(npc.name(), npc.island());
            NpcFinder.setTargets(positions);

            // If the player is already on the NPC's island, it only starts tracking; otherwise it
            // also sends a warp command. The message adds "s" only when there is more than one
            // location.
            if (NpcFinder.isOnTargetIsland(npc)) {
                ChatUtils.modMessage("Tracking " + npc.name()
                        + " (" + positions.size() + " location" + (positions.size() > 1 ? "s" : "") + ")");
            } else {
                ChatUtils.sendCommand("warp " + npc.warpCommand());
                ChatUtils.modMessage("Warping to " + npc.name() + " on " + npc.island()
                        + " (" + positions.size() + " location" + (positions.size() > 1 ? "s" : "") + ")");
            }
            // Closes the screen after any successful selection so the player can follow the
            // targets.
            this.onClose();
            return true;
        }

        // A press anywhere on the track, not just on the thumb, starts a drag and jumps the list
        // to that point.
        int totalContentH = this.filteredNpcs.size() * (ROW_H + ROW_GAP) - ROW_GAP;
        if (totalContentH > listH) {
            int sbX = panelX + PANEL_W - PANEL_PAD - SCROLLBAR_W;
            if (mouseX >= sbX && mouseX < sbX + SCROLLBAR_W && mouseY >= listTop && mouseY < listBottom) {
                this.draggingScrollbar = true;
                updateScrollFromMouse(mouseY);
                return true;
            }
        }

        return super.mouseClicked(click, doubled);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent click, double deltaX, double deltaY) {
        double mouseY = click.y();
        if (this.draggingScrollbar) {
            updateScrollFromMouse(mouseY);
            return true;
        }
        return super.mouseDragged(click, deltaX, deltaY);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent click) {
        // Any button release ends a scrollbar drag, wherever the cursor is.
        this.draggingScrollbar = false;
        return super.mouseReleased(click);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // The wheel over the tab strip scrolls the tabs 30 px per notch; anywhere else it scrolls
        // the list three rows (78 px) per notch. Both cases report the event as handled.
        if (mouseY >= tabY && mouseY < tabY + TAB_ROW_H
                && mouseX >= panelX + PANEL_PAD && mouseX < panelX + PANEL_W - PANEL_PAD) {
            tabScrollTarget -= (float)(verticalAmount * 30.0);
            clampTabScroll();
            return true;
        }

        scrollTarget -= (float)(verticalAmount * (ROW_H + ROW_GAP) * 3);
        clampScroll();
        return true;
    }

    @Override
    public boolean charTyped(CharacterEvent input) {
        char chr = (char) input.codepoint();
        // Control characters below 32 are passed on instead of being added to the query.
        if (chr < 32) return false;
        this.searchQuery += chr;
        // The filter runs again after every keystroke.
        onSearchChanged();
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent keyInput) {
        int keyCode = keyInput.key();
        // Backspace removes the last character; on an empty query the key falls through to the
        // default handling.
        if (keyCode == GLFW.GLFW_KEY_BACKSPACE && !this.searchQuery.isEmpty()) {
            this.searchQuery = this.searchQuery.substring(0, this.searchQuery.length() - 1);
            onSearchChanged();
            return true;
        }
        return super.keyPressed(keyInput);
    }

    private void onSearchChanged() {
        applyFilters();
    }

    private void applyFilters() {
        // The text search picks the base list, and the island filter is then applied with exact
        // string equality.
        List<NpcData> base = this.searchQuery.isEmpty()
                ? NpcDatabase.getUnique()
                : NpcDatabase.searchUnique(this.searchQuery);

        if (selectedIsland != null) {
            List<NpcData> filtered = new ArrayList<>();
            for (NpcData npc : base) {
                if (npc.island().equals(selectedIsland)) filtered.add(npc);
            }
            this.filteredNpcs = filtered;
        } else {
            this.filteredNpcs = base;
        }

        // Both the target and the offset are reset, so the list jumps to the top without easing;
        // zero is always in range, so no clamp is needed.
        this.scrollTarget = 0;
        this.scrollOffset = 0;
    }

    private void buildIslandTabs() {
        // LinkedHashSet drops repeated islands and keeps first-seen order, so the tabs follow
        // database order.
        Set<String> seen = new LinkedHashSet<>();
        for (NpcData npc : NpcDatabase.getUnique()) {
            seen.add(npc.island());
        }
        this.islandTabs = new ArrayList<>(seen);
    }

    private boolean handleTabClick(double mouseX, double mouseY) {
        // Mirrors the geometry of renderIslandTabs. Because the strip bounds are checked first,
        // tab parts scrolled outside the strip cannot be clicked.
        if (mouseY < tabY || mouseY >= tabY + TAB_ROW_H) return false;

        int tx = panelX + PANEL_PAD;
        int tw = PANEL_W - PANEL_PAD * 2;
        if (mouseX < tx || mouseX >= tx + tw) return false;

        int x = tx - (int) tabScrollOffset;
        int ty = tabY + (TAB_ROW_H - TAB_H) / 2;


        int allW = font.width("All") + TAB_PAD_X * 2;
        if (mouseX >= x && mouseX < x + allW && mouseY >= ty && mouseY < ty + TAB_H) {
            selectedIsland = null;
            applyFilters();
            return true;
        }
        x += allW + TAB_GAP;


        for (String island : islandTabs) {
            int tabW = font.width(island) + TAB_PAD_X * 2;
            if (mouseX >= x && mouseX < x + tabW && mouseY >= ty && mouseY < ty + TAB_H) {
                // Clicking the tab that is already selected goes back to "All".
                selectedIsland = island.equals(selectedIsland) ? null : island;
                applyFilters();
                return true;
            }
            x += tabW + TAB_GAP;
        }

        return false;
    }

    private int getTotalTabWidth() {
        // The same widths and gaps as the drawn tabs, giving the full scrollable width of the
        // strip.
        int total = font.width("All") + TAB_PAD_X * 2;
        for (String island : islandTabs) {
            total += TAB_GAP + font.width(island) + TAB_PAD_X * 2;
        }
        return total;
    }

    private void clampTabScroll() {
        int totalW = getTotalTabWidth();
        int viewW = PANEL_W - PANEL_PAD * 2;
        // When every tab fits in the strip, the maximum is 0 and the tabs cannot scroll.
        float maxScroll = Math.max(0, totalW - viewW);
        tabScrollTarget = Math.max(0, Math.min(tabScrollTarget, maxScroll));
    }

    private void clampScroll() {
        int totalContentH = this.filteredNpcs.size() * (ROW_H + ROW_GAP) - ROW_GAP;
        // Never negative, so a short list stays pinned at 0.
        float maxScroll = Math.max(0, totalContentH - listH);
        this.scrollTarget = Math.max(0, Math.min(this.scrollTarget, maxScroll));
    }

    private void updateScrollFromMouse(double mouseY) {
        int totalContentH = this.filteredNpcs.size() * (ROW_H + ROW_GAP) - ROW_GAP;
        float maxScroll = Math.max(0, totalContentH - listH);
        // Maps the cursor linearly along the track: listTop gives 0 and listBottom gives
        // maxScroll, so the midpoint gives half of maxScroll. Points outside the track are clamped
        // by the following call.
        float ratio = (float)(mouseY - listTop) / listH;
        this.scrollTarget = ratio * maxScroll;
        clampScroll();
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }


    /**
     * Draws a 1 px outline inside the rectangle; the side strips skip the corner pixels that the
     * top and bottom strips already cover.
     */
    private static void drawBorder(GuiGraphicsExtractor context, int x, int y, int w, int h, int color) {
        context.fill(x, y, x + w, y + 1, color);
        context.fill(x, y + h - 1, x + w, y + h, color);
        context.fill(x, y + 1, x + 1, y + h - 1, color);
        context.fill(x + w - 1, y + 1, x + w, y + h - 1, color);
    }
}
