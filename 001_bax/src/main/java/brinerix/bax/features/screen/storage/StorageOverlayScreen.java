/*
 * Replaces the storage chest menu with a custom screen that shows either a grid of cached pages
 * (thumbnails, or a compact page selector) or a detail view of the open page with its real slots
 * moved into place. Page contents are copied into StoragePageCache when the inventory changes and
 * when the screen is removed, and the grid, previews and global search all read from that cache.
 * Switching pages sends the target page's command, and the static pendingViewMode and highlight
 * fields carry state to the screen instance the server opens next. Layout fields are computed in
 * init and the view switches, render methods save geometry such as the drawn search bar and popup,
 * and the click handlers reuse or recompute that geometry so hit areas match what was drawn.
 */
package brinerix.bax.features.screen.storage;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.lwjgl.glfw.GLFW;

import brinerix.bax.BaxClient;
import brinerix.bax.config.BaxConfig;
import brinerix.bax.features.screen.CustomHandledScreen;
import brinerix.bax.mixin.client.SlotAccessor;
import brinerix.bax.utils.ChatUtils;
import brinerix.bax.utils.McClient;
import brinerix.bax.utils.StringUtils;
import brinerix.bax.utils.render.ItemRenderUtils;

/**
 * Restyled storage screen for Ender Chests and Backpacks.
 *
 * Modes:
 *   GRID_OVERVIEW — thumbnail grid of all known pages (fancy mode) or a compact page selector
 *   DETAIL_VIEW   — current page with real slots + interactive page selector
 *
 * The search bar searches all cached pages; clicking a result opens the target page in
 * detail view. In container search mode it highlights matches on the current page only.
 */
public class StorageOverlayScreen extends CustomHandledScreen {

    /**
     * GRID_OVERVIEW shows cached pages with every container slot parked off-screen, while
     * DETAIL_VIEW places the container's item slots on screen; the mode decides layout, slot
     * visibility, click routing and what Escape does.
     */
    private enum ViewMode { GRID_OVERVIEW, DETAIL_VIEW }

    // State

    private ViewMode viewMode;

    // Static scroll — persists across menu open/close
    private static float gridScrollOffset = 0f;
    /**
     * The target is where wheel input wants the grid, and the offset eases toward it each frame in
     * extractContents; both are static, so a new instance built for the next page opens at the
     * same grid scroll.
     */
    private static float gridScrollTarget = 0f;
    // Search scroll state
    private float searchScrollOffset = 0f;
    /**
     * Scroll state of the search results, shared by the grid-view result panel and the detail-view
     * popup; each of those render methods eases the offset toward the target and clamps both to
     * its own content height.
     */
    private float searchScrollTarget = 0f;
    /**
     * Set by navigateToPage just before the page command is sent, then read and cleared by the
     * constructor of the next instance; null there means the new screen opens in detail view.
     */
    static ViewMode pendingViewMode = null;
    /**
     * Page and cached item index of the search hit last clicked, static so they survive the screen
     * being rebuilt for the target page; renderDetailView tints that slot while the page matches,
     * and -1 means no highlight.
     */
    static StoragePageId highlightPageId = null;
    static int highlightSlotIdx = -1;
    /**
     * Written outside this class; tickEditMode clears it after more than 40 consecutive calls made
     * while no storage screen is open.
     */
    public static boolean skipNextOverlay = false;
    /**
     * Counts consecutive tickEditMode calls made outside storage screens and goes back to zero
     * whenever a storage screen is open again.
     */
    private static int editModeTicksOutOfScreen = 0;

    /**
     * Does nothing unless skipNextOverlay is set. A screen counts as storage if it is one of the
     * two storage screen classes or its colour-stripped, trimmed title equals the storage title or
     * matches the Ender Chest or Backpack pattern; with no screen open inStorage stays false, so a
     * closed menu also counts toward the limit.
     */
    public static void tickEditMode(Minecraft client) {
        if (!skipNextOverlay) return;
        boolean inStorage = false;
        if (McClient.screen() instanceof StorageOverlayScreen || McClient.screen() instanceof StorageMenuScreen) {
            inStorage = true;
        } else if (McClient.screen() != null) {
            String title = McClient.screen().getTitle().getString();
            String clean = StringUtils.noColorCodes(title).trim();
            inStorage = StorageConstants.STORAGE_TITLE.equals(clean)
                || StorageConstants.EC_PATTERN.matcher(clean).matches()
                || StorageConstants.BP_PATTERN.matcher(clean).matches();
        }
        if (inStorage) {
            editModeTicksOutOfScreen = 0;
        } else {
            editModeTicksOutOfScreen++;
            // Because the test is > 40, the flag is cleared on the 41st consecutive call outside
            // storage, and the counter restarts at zero for the next time the flag is set.
            if (editModeTicksOutOfScreen > 40) {
                skipNextOverlay = false;
                editModeTicksOutOfScreen = 0;
            }
        }
    }

    /**
     * Guards the beforeMouseScroll registration so that later init calls on the same instance, as
     * happen on a resize, do not add a second listener that would apply each wheel step twice.
     */
    private boolean scrollHandlerRegistered = false;
    private boolean hasLoggedItems = false;
    /**
     * Tooltip for the current frame: reset in renderCustomContent, set by whichever hover check
     * matched last, and drawn at the end of that method so it sits above all other content.
     */
    private List<Component> activeTooltip = null;
    /**
     * Custom tooltip box bounds, written by computeTooltipBounds and read by renderTooltipBox
     * within the same frame.
     */
    private int tooltipX, tooltipY, tooltipW, tooltipH;

    /**
     * Cached item arrays index from this slot, so cache index 0 is container slot 9, and
     * positionDetailSlots parks every slot below it off-screen.
     */
    private static final int FIRST_ITEM_SLOT = 9; // container slots 0-8 hold no page items, 9+ are actual items

    // State

    private StoragePageId currentPageId;
    /**
     * Item rows shown and cached: the container's rows minus the skipped first row, never below 1.
     */
    private int itemRows;
    /**
     * Used only for panel height and never below 5, so a page with fewer item rows still gets a
     * full-size panel and thumbnail.
     */
    private int displayRows;
    /**
     * pageW is fixed at 170 px, nine 18 px slots plus 8 px padding; pageH is displayRows * 18 + 8
     * and sizes both thumbnails and the detail panel.
     */
    private int pageW, pageH;
    /**
     * Known page ids taken from the cache in init; used for search, the empty-pages check, grid
     * layout and the page count that enables key navigation.
     */
    private List<StoragePageId> pages;

    // Grid view state
    private StoragePageId hoveredThumbId = null;

    // Search
    private String searchText = "";
    /**
     * Caret position as a char index into searchText; each edit and caret key keeps it within
     * 0..searchText.length().
     */
    private int searchCursorPos = 0;
    private boolean searchFocused = false;
    /**
     * Time in milliseconds of the last caret reset; the caret is visible in the first 500 ms of
     * every 1000 ms counted from it, so typing or moving restarts it in the visible phase.
     */
    private long searchCursorBlink = 0;

    /**
     * Anchor of the search bar from the layout methods; the bar grows from its right edge, so a
     * collapsed bar is drawn narrower than searchBarW.
     */
    private int searchBarX, searchBarY, searchBarW;

    // Layout positions
    private int thumbW, thumbH;
    /**
     * Thumbnails per row: the number of known pages, at least 1 and at most GRID_MAX_COLS.
     */
    private int gridCols;
    /**
     * Visible grid rectangle below the search bar; gridH is the height used for scissoring, scroll
     * clamping and click bounds.
     */
    private int gridX, gridY, gridW, gridH;
    /**
     * Top-left of the detail page panel; slot positions, header, page selector, search popup and
     * inventory are all offsets from it.
     */
    private int detailX, detailY;

    /**
     * One search match: the cached stack, the page it came from and its index in that page's
     * cached item array, which is stored starting at container slot FIRST_ITEM_SLOT.
     */
    private record SearchHit(ItemStack stack, StoragePageId sourcePageId, int slotIndex) {}
    /**
     * Rebuilt by updateSearchResults on each text change and cleared when a result is clicked or
     * the query is cleared; entries follow page order, then slot index.
     */
    private List<SearchHit> searchResults = new ArrayList<>();

    /**
     * Position and width of the search bar as actually drawn last frame, saved by renderSearchBar
     * for click tests and for placing the detail popup.
     */
    private int activeSearchX, activeSearchW;

    /**
     * Container search only applies in detail view; in grid view the same setting still gets the
     * global search across cached pages.
     */
    private boolean isContainerSearch() {
        return viewMode == ViewMode.DETAIL_VIEW && BaxClient.config.storage.searchMode == BaxConfig.Storage.SearchMode.CONTAINER;
    }

    /**
     * The page id is parsed from the colour-stripped, trimmed title; the cache writes in
     * onInventoryChanged and removed check it for null and are skipped when it is.
     */
    public StorageOverlayScreen(ChestMenu handler, Inventory playerInv, Component title) {
        super(handler, playerInv, title);
        String cleanTitle = StringUtils.noColorCodes(title.getString()).trim();
        this.currentPageId = StoragePageId.fromTitle(cleanTitle);

        // A mode left by navigateToPage on the previous instance is used here and cleared, so only
        // the screen opened next is affected.
        if (pendingViewMode != null) {
            this.viewMode = pendingViewMode;
            pendingViewMode = null;
        } else {
            // default to the detail view
            this.viewMode = ViewMode.DETAIL_VIEW;
        }
    }

    // Init

    @Override
    protected void init() {
        // The top container row is left out, so a 6-row chest gives itemRows 5 and displayRows 5,
        // while a 3-row chest gives itemRows 2 but displayRows 5; pageH is 5 * 18 + 8 = 98 in both
        // cases.
        this.itemRows = Math.max(getContainerRows() - 1, 1);
        this.displayRows = Math.max(itemRows, 5);

        // The base init runs after the row counts are set and before the layout methods, which
        // need leftPos and topPos when moving slots.
        super.init();

        // Loads the cache on first use, then takes its list of known pages for layout, search and
        // navigation.
        StoragePageCache.loadIfNeeded();
        this.pages = StoragePageCache.getKnownPages();

        this.pageW = 170;
        this.pageH = displayRows * 18 + 8;

        // Order matters: the grid layout builds sortedPages, thumbnail size and the grid search
        // bar, the detail layout fixes detailX and detailY and moves the bar in detail view, and
        // only then can slots be moved to detail positions.
        computeGridLayout();
        computeDetailLayout();
        positionDetailSlots();

        if (!scrollHandlerRegistered) {
            scrollHandlerRegistered = true;
            // Runs before the screen's own scroll handling. The vertical amount is scaled by 30,
            // so one wheel step up lowers the target by 30 px; an active global search takes the
            // scroll first, the grid target is clamped here, and the search target is clamped
            // later by the render methods.
            ScreenMouseEvents.beforeMouseScroll(this).register((screen, mouseX, mouseY, hAmount, vAmount) -> {
                // scroll the search results when active
                if (!searchText.isEmpty() && !isContainerSearch()) {
                    searchScrollTarget -= (float) (vAmount * 30.0);
                    return;
                }
                if (viewMode == ViewMode.GRID_OVERVIEW) {
                    gridScrollTarget -= (float) (vAmount * 30.0);
                    clampGridScroll();
                }
            });
        }
    }

    /**
     * Thumbnails share the screen width minus a 20 px margin across gridCols columns after the
     * gaps, and thumbScale keeps the page's aspect. With one known page on a 480 px screen,
     * gridCols is 1, thumbW is 460, thumbScale is 460 / 170 ≈ 2.706 and thumbH is (int) (98 *
     * 2.706) = 265.
     */
    private void computeGridLayout() {
        // build unified sorted page list
        buildSortedPages();

        int available = this.width - 20;
        gridCols = Math.min(StorageConstants.GRID_MAX_COLS, Math.max(1, sortedPages.size()));
        int totalGap = (gridCols - 1) * StorageConstants.THUMB_GAP;
        thumbW = (available - totalGap) / gridCols;
        thumbScale = (float) thumbW / pageW;
        thumbH = (int) (pageH * thumbScale);
        // gridW is rebuilt from the truncated thumbnail width, so it can be a few pixels narrower
        // than available; gridX then centres it.
        gridW = gridCols * (thumbW + StorageConstants.THUMB_GAP) - StorageConstants.THUMB_GAP;
        gridX = (this.width - gridW) / 2;

        // In grid view the search bar spans the grid width at y 10, and the grid starts 22 px
        // lower and leaves 4 px at the bottom of the screen.
        int searchH = 22;
        searchBarX = gridX;
        searchBarY = 10;
        searchBarW = gridW;

        gridY = searchBarY + searchH;
        gridH = this.height - gridY - 4;

        // Only in grid view does this apply full-screen bounds and hide the slots.
        if (viewMode == ViewMode.GRID_OVERVIEW) {
            updateBounds(this.width, this.height);
            hideSlots();
        }
    }

    /**
     * Stacks page selector (62), gap (8), page panel (pageH + 12), gap (8) and player inventory
     * (96) and centres the stack with a 4 px minimum top. With pageH 98 and height 300, totalH is
     * 62 + 8 + 110 + 8 + 96 = 284, startY is 8 and detailY is 8 + 62 + 8 = 78.
     */
    private void computeDetailLayout() {
        // page selector above the page panel, player inventory below it
        int pageSelectorH = 62;
        int detailPageH   = pageH + 12;
        int invH          = 96;
        int totalH = pageSelectorH + 8 + detailPageH + 8 + invH;

        detailX = (this.width - pageW) / 2;
        // detailY is the top of the main inventory panel; page selector sits above it
        int startY = Math.max(4, (this.height - totalH) / 2);
        this.detailY = startY + pageSelectorH + 8;

        // The search bar only moves in detail view; in grid view the position set by
        // computeGridLayout stays.
        if (viewMode == ViewMode.DETAIL_VIEW) {
            if (isContainerSearch()) {
                // container search: bar above the page selector, same width as the page
                searchBarX = detailX;
                // The bar's bottom sits SEARCH_BAR_GAP above the top of the page selector, and it
                // shares the page panel's x and width.
                searchBarY = startY - StorageConstants.SEARCH_BAR_H - StorageConstants.SEARCH_BAR_GAP;
                searchBarW = pageW;
            } else {
                // global search: bar to the left of the page panel
                int searchW = Math.min(StorageConstants.SEARCH_BAR_W, detailX - 16);
                searchBarW = Math.max(80, searchW);
                searchBarX = detailX - searchBarW - 8;
                searchBarY = detailY;
            }
        }

        // The player inventory is 162 px wide, nine 18 px slots, and centred; its y skips the page
        // panel, the 8 px gap and 16 more pixels.
        detailInvX = (this.width - 162) / 2;
        detailInvY = detailY + detailPageH + 8 + 4 + 12;

        if (viewMode == ViewMode.DETAIL_VIEW) {
            updateBounds(width, this.height);
            positionPlayerInventory(detailInvX, detailInvY);
        }
    }

    /**
     * Top-left of the player inventory grid, used both for positionPlayerInventory and for drawing
     * its background each frame.
     */
    private int detailInvX, detailInvY;

    /**
     * Copy of pages used by grid layout, grid rendering and grid clicks; rebuilt before each grid
     * render.
     */
    private List<StoragePageId> sortedPages;

    private void buildSortedPages() {
        // sortedPages keeps insertion order
        sortedPages = new ArrayList<>(pages);
    }

    /**
     * Content height counts every thumbnail row with its gap plus two section label heights; the
     * target is kept within 0..contentH - gridH, or at 0 when everything fits.
     */
    private void clampGridScroll() {
        int totalRows = getTotalGridRows();
        int contentH = totalRows * (thumbH + StorageConstants.THUMB_GAP) + 2 * StorageConstants.SECTION_LABEL_H;
        float maxScroll = Math.max(0, contentH - gridH);
        gridScrollTarget = Math.max(0, Math.min(gridScrollTarget, maxScroll));
    }

    /**
     * Ender Chest and Backpack pages start on separate rows, so rows round up per section: with 5
     * columns, 7 Ender Chest and 3 Backpack pages give 2 + 1 = 3 rows.
     */
    private int getTotalGridRows() {
        StorageRenderUtils.SplitPages split = StorageRenderUtils.splitByType(sortedPages);
        int ecRows = (int) Math.ceil((double) split.ec().size() / gridCols);
        int bpRows = (int) Math.ceil((double) split.bp().size() / gridCols);
        return ecRows + bpRows;
    }

    /**
     * Called every frame from extractContents and after each view switch. In detail view, slots
     * from FIRST_ITEM_SLOT up to the last item row get the same cells drawDetailBackground frames,
     * stored as offsets from leftPos and topPos; every other container slot, and all of them in
     * grid view, goes to -999 so the cursor cannot reach it.
     */
    private void positionDetailSlots() {
        int containerSlots = getContainerSlotCount();
        // skip the first container row (slots 0-8)
        int lastItemSlot = FIRST_ITEM_SLOT + itemRows * 9; // exclusive
        boolean hide = viewMode != ViewMode.DETAIL_VIEW;

        for (int i = 0; i < containerSlots; i++) {
            Slot slot = this.menu.slots.get(i);
            if (!hide && i >= FIRST_ITEM_SLOT && i < lastItemSlot) {
                // For slot 20, itemIdx is 11, giving column 2 and row 1, so the slot sits at
                // detailX + 41 and detailY + 35; the extra 12 px leaves room for the page title.
                int itemIdx = i - FIRST_ITEM_SLOT;
                int col = itemIdx % 9;
                int row = itemIdx / 9;
                int sx = detailX + 4 + col * 18 + 1;
                int sy = detailY + 12 + 4 + row * 18 + 1;
                ((SlotAccessor) slot).bax$setX(sx - this.leftPos);
                ((SlotAccessor) slot).bax$setY(sy - this.topPos);
            } else {
                ((SlotAccessor) slot).bax$setX(-999);
                ((SlotAccessor) slot).bax$setY(-999);
            }
        }
    }

    // Cache updates

    @Override
    protected void onInventoryChanged() {
        // Copies the live item slots into a new array whenever the menu contents change, so the
        // cache follows the open page while it is shown; the array always holds itemRows * 9
        // entries.
        int itemSlotCount = itemRows * 9;
        ItemStack[] items = new ItemStack[itemSlotCount];
        for (int i = 0; i < itemSlotCount; i++) {
            items[i] = getSlotStack(FIRST_ITEM_SLOT + i);
        }
        if (currentPageId != null) {
            StoragePageCache.store(currentPageId, items, itemRows);
        }
    }

    // Render

    protected void extractTooltip(GuiGraphicsExtractor context, int mouseX, int mouseY) {
    }

    /**
     * Eases gridScrollOffset by 30% of the remaining distance times delta and snaps when under 1
     * px: from 0 toward 100 at delta 1 it reads 30, then 51, then 65.7. Slots are repositioned
     * every frame, and only detail view draws the panels and vanilla contents.
     */
    @Override
    public void extractContents(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        // smooth scroll interpolation
        float diff = gridScrollTarget - gridScrollOffset;
        if (Math.abs(diff) < 1f) {
            gridScrollOffset = gridScrollTarget;
        } else {
            gridScrollOffset += diff * 0.3f * delta;
        }

        positionDetailSlots();

        if (viewMode == ViewMode.DETAIL_VIEW) {
            drawDetailBackground(context);
            drawPlayerInventoryBackground(context, detailInvX, detailInvY);
            extractVanillaContents(context, mouseX, mouseY, delta);
        }
    }

    /**
     * The panel is pageH + 12 tall to hold the 12 px title line, but slot frames are drawn only
     * for itemRows, with the cell formula positionDetailSlots uses so frames sit under the real
     * slots.
     */
    private void drawDetailBackground(GuiGraphicsExtractor context) {
        int detailPageH = pageH + 12;
        drawVanillaPanel(context, detailX, detailY, pageW, detailPageH);

        // slot borders and backgrounds for item rows (container slots start at index 9)
        for (int row = 0; row < itemRows; row++) {
            for (int col = 0; col < 9; col++) {
                int sx = detailX + 4 + col * 18 + 1;
                int sy = detailY + 12 + 4 + row * 18 + 1;
                drawVanillaSlot(context, sx, sy);
            }
        }
    }

    /**
     * Draw order sets stacking: search bar, mode content, carried stack, then tooltip. With no
     * known pages nothing past the search bar is drawn; otherwise activeTooltip is reset and set
     * by hover checks, and in detail view the popup renders after the slots, so a popup hover
     * replaces a slot tooltip.
     */
    @Override
    protected void renderCustomContent(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        // the search bar is drawn even when no pages are known
        renderSearchBar(context, mouseX, mouseY);
        if (pages.isEmpty()) return;
        activeTooltip = null;

        if (viewMode == ViewMode.GRID_OVERVIEW) {
            // In grid view a non-empty query shows the result panel in place of the grid;
            // otherwise fancy mode picks thumbnails over the compact selector.
            if (!searchText.isEmpty()) {
                renderSearchResults(context, mouseX, mouseY);
            } else if (BaxClient.config.storage.fancyMode) {
                renderGridOverview(context, mouseX, mouseY);
            } else {
                renderCompactOverview(context, mouseX, mouseY);
            }
        } else {
            renderDetailView(context, mouseX, mouseY);

            // search popup sits below the search bar
            if (!searchText.isEmpty() && !isContainerSearch()) {
                renderGlobalSearchPopup(context, mouseX, mouseY);
            }
        }

        // draw carried item on top of everything
        ItemStack carried = this.menu.getCarried();
        // The carried stack is drawn 8 px up and left of the cursor, centring the 16 px icon on
        // it, after the mode content so nothing covers it.
        if (!carried.isEmpty()) {
            context.item(carried, mouseX - 8, mouseY - 8);
            context.itemDecorations(this.font, carried, mouseX - 8, mouseY - 8);
        }

        // draw custom tooltip on top of everything
        if (activeTooltip != null) {
            // VANILLA passes the lines to the game's tooltip for the next frame; any other style
            // computes bounds first and then draws the custom box, which depends on them.
            if (BaxClient.config.storage.tooltipStyle == BaxConfig.Storage.TooltipStyle.VANILLA) {
                context.setComponentTooltipForNextFrame(this.font, activeTooltip, mouseX, mouseY);
            } else {
                computeTooltipBounds(this.font, activeTooltip, mouseX, mouseY);
                renderTooltipBox(context, this.font, activeTooltip);
            }
        }
    }

    // Grid overview

    private void renderGridOverview(GuiGraphicsExtractor context, int mouseX, int mouseY) {
        // Rebuilt each render so sortedPages matches pages; the scissor clips thumbnails scrolled
        // outside the grid, with 2 px spare at each side for borders.
        buildSortedPages();

        context.enableScissor(gridX - 2, gridY, gridX + gridW + 2, gridY + gridH);

        // Content moves up by the integer scroll offset, and curY tracks the top of the next
        // section as the sections are laid out.
        int scrollY = (int) gridScrollOffset;
        int curY = gridY - scrollY;

        StoragePageId newHoveredId = null;

        StorageRenderUtils.SplitPages split = StorageRenderUtils.splitByType(sortedPages);

        // Ender Chests section
        if (!split.ec().isEmpty()) {
            context.text(this.font, "Ender Chests", gridX, curY + 2, StorageConstants.TEXT_SECONDARY, false);
            curY += StorageConstants.SECTION_LABEL_H;
            StoragePageId hovered = renderThumbGrid(context, split.ec(), gridX, curY, mouseX, mouseY);
            if (hovered != null) newHoveredId = hovered;
            int ecRows = (int) Math.ceil((double) split.ec().size() / gridCols);
            // The next section starts after whole rows: 10 Ender Chest pages in 4 columns take 3
            // rows.
            curY += ecRows * (thumbH + StorageConstants.THUMB_GAP);
        }

        // Backpacks section
        if (!split.bp().isEmpty()) {
            context.text(this.font, "Backpacks", gridX, curY + 2, StorageConstants.TEXT_SECONDARY, false);
            curY += StorageConstants.SECTION_LABEL_H;
            StoragePageId hovered = renderThumbGrid(context, split.bp(), gridX, curY, mouseX, mouseY);
            if (hovered != null) newHoveredId = hovered;
        }

        context.disableScissor();

        // Same height formula as clampGridScroll; the scrollbar sits 2 px right of the grid,
        // outside the scissor, and appears only when content is taller than the grid.
        int totalContentH = getTotalGridRows() * (thumbH + StorageConstants.THUMB_GAP) + 2 * StorageConstants.SECTION_LABEL_H;
        if (totalContentH > gridH) {
            StorageRenderUtils.renderScrollbar(context, gridX + gridW + 2, gridY, 3, gridH, gridH, totalContentH, gridScrollOffset);
        }

        hoveredThumbId = newHoveredId;
    }

    /**
     * Lays pageList out row-major across gridCols and returns the hovered page or null; while
     * hovering it may also set activeTooltip from the cached item under the cursor.
     */
    private StoragePageId renderThumbGrid(GuiGraphicsExtractor context, List<StoragePageId> pageList,
                                           int startX, int startY, int mouseX, int mouseY) {
        StoragePageId hovered = null;

        for (int i = 0; i < pageList.size(); i++) {
            int col = i % gridCols;
            int row = i / gridCols;
            int tx = startX + col * (thumbW + StorageConstants.THUMB_GAP);
            int ty = startY + row * (thumbH + StorageConstants.THUMB_GAP);

            // Skip if off-screen (clipped by scissor, but skip rendering for perf)
            if (ty + thumbH < gridY || ty > gridY + gridH) continue;

            StoragePageId pageId = pageList.get(i);

            // Thumbnail background
            context.fill(tx, ty, tx + thumbW, ty + thumbH, StorageConstants.PANEL_BG);
            StorageRenderUtils.drawBorder(context, tx, ty, thumbW, thumbH, StorageConstants.PANEL_BORDER);

            // Draw items at scale to match vanilla page size
            renderThumbItems(context, tx, ty, pageId);

            // Hover highlight + tooltip
            if (mouseX >= tx && mouseX < tx + thumbW && mouseY >= ty && mouseY < ty + thumbH
                    && mouseY >= gridY && mouseY < gridY + gridH) {
                // Reached only when the cursor is inside both the thumbnail and the visible grid
                // band, so a thumbnail partly scrolled out of view does not react where it is
                // clipped.
                context.fill(tx + 1, ty + 1, tx + thumbW - 1, ty + thumbH - 1, 0x30FFFFFF);
                hovered = pageId;

                // Item tooltip: localize mouse position within page content
                StoragePageCache.CachedPage cached = StoragePageCache.get(pageId);
                if (cached != null && cached.items() != null) {
                    float scale = thumbScale;
                    // The mouse position is divided by the scale to map it back into unscaled 170
                    // px page space, then past the 4 px padding into 18 px cells. At scale 0.42, a
                    // mouse 30 px in maps to x = 67, which is column 3.
                    int localX = (int) ((mouseX - tx) / scale) - 4;
                    int localY = (int) ((mouseY - ty) / scale) - 4;
                    if (localX >= 0 && localY >= 0) {
                        int iCol = localX / 18;
                        int iRow = localY / 18;
                        // Cells past the cached row count or array length are ignored, so the
                        // empty lower area of a shorter page shows no tooltip; indexes are
                        // row-major, so row 2, column 4 gives 22.
                        if (iCol >= 0 && iCol < 9 && iRow >= 0 && iRow < cached.rows()) {
                            int idx = iRow * 9 + iCol;
                            if (idx < cached.items().length) {
                                ItemStack stack = cached.items()[idx];
                                if (stack != null && !stack.isEmpty()) {
                                    activeTooltip = StorageRenderUtils.getItemTooltipLines(stack);
                                }
                            }
                        }
                    }
                }
            }
        }

        return hovered;
    }

    // scales chest item render to the shrunken thumb/selector dimensions
    private float thumbScale;

    // Compact/List mode

    private void renderCompactOverview(GuiGraphicsExtractor context, int mouseX, int mouseY) {
        // Without fancy mode the overview is only the page selector, centred on screen;
        // handleCompactClick uses the same position.
        int pageSelectorH = 62;
        int psX = (this.width - pageW) / 2;
        int psY = (this.height - pageSelectorH) / 2;

        renderPageSelector(context, psX, psY, pageSelectorH, mouseX, mouseY);
    }

    // Render ItemStacks on a CHEST display scaled down to thumbnail size (170×n at thumbScale)
    private void renderThumbItems(GuiGraphicsExtractor context, int tx, int ty, StoragePageId pageId) {
        // Item icons are drawn by queuing a picture-in-picture StoragePreviewRenderState holding
        // the cached items, rows, scale, a copy of the pose and the active scissor, bounded by the
        // scaled page rectangle; stack counts are drawn separately as text under a scaled pose.
        StoragePageCache.CachedPage cached = StoragePageCache.get(pageId);
        if (cached == null || cached.items() == null) return;

        float scale = thumbScale;
        int hudW = 170; // compact chest width
        int hudH = cached.rows() * 18 + 8;

        // With thumbScale 0.5 and 5 cached rows, hudH is 98 and the queued state covers 85 × 49 px
        // from the thumbnail's corner.
        int scaledW = Math.round(hudW * scale);
        int scaledH = Math.round(hudH * scale);
        ScreenRectangle scissor = context.scissorStack.peek();
        // The copy keeps the queued state independent of the push, translate and scale applied to
        // the live pose just below.
        org.joml.Matrix3x2f pose = new org.joml.Matrix3x2f(context.pose());
        StoragePreviewRenderState state = new StoragePreviewRenderState(
            cached.items(), cached.rows(), 9, scale, pose, scissor,
            tx, ty, tx + scaledW, ty + scaledH);
        context.guiRenderState.addPicturesInPictureState(state);

        ItemStack[] items = cached.items();
        context.pose().pushMatrix();
        context.pose().translate(tx, ty);
        context.pose().scale(scale, scale);
        // Visits at most rows * 9 entries even if the array is longer; counts appear only for
        // stacks above one, right-aligned at 17 px and 9 px down in the slot, the usual item count
        // placement.
        for (int i = 0; i < items.length && i < cached.rows() * 9; i++) {
            if (items[i] == null || items[i].isEmpty()) continue;
            int col = i % 9;
            int row = i / 9;
            int slotX = 4 + col * 18 + 1;
            int slotY = 4 + row * 18 + 1;

            if (items[i].getCount() > 1) {
                String count = String.valueOf(items[i].getCount());
                context.text(this.font, count, slotX + 17 - this.font.width(count), slotY + 9, 0xFFFFFFFF, true);
            }
        }
        context.pose().popMatrix();
    }

    // Render ItemStacks on a CHEST display at native size (170×n) for selector preview
    private void renderSelectorPreview(GuiGraphicsExtractor context, StoragePageId pageId, int mouseX, int mouseY) {
        StoragePageCache.CachedPage cached = StoragePageCache.get(pageId);
        if (cached == null || cached.items() == null) return;

        int previewRows = cached.rows();
        int previewH = previewRows * 18 + 8;
        int gap = 12;

        // Position: to the right of cursor, or left if not enough room
        int px = mouseX + gap;
        // Flips to the left of the cursor when the panel would come within 4 px of the right edge:
        // at mouseX 400 on a 480 px screen, 412 + 170 exceeds 476, so px becomes 400 - 12 - 170 =
        // 218. The clamp to 4 then wins if both sides overflow.
        if (px + pageW > this.width - 4) {
            px = mouseX - gap - pageW;
        }
        px = Math.max(4, px);

        // Vertical: top slightly above the cursor, clamp to screen
        int py = mouseY - 4;
        // Pulled up to stay 4 px above the bottom, then held at least 4 px from the top, so a
        // preview taller than the screen sticks to the top.
        if (py + previewH > this.height - 4) {
            py = this.height - 4 - previewH;
        }
        py = Math.max(4, py);

        // Draw background panel
        drawVanillaPanel(context, px, py, pageW, previewH);

        // Draw slot borders
        for (int row = 0; row < previewRows; row++) {
            for (int col = 0; col < 9; col++) {
                int sx = px + 4 + col * 18 + 1;
                int sy = py + 4 + row * 18 + 1;
                drawVanillaSlot(context, sx, sy);
            }
        }

        ScreenRectangle scissor = context.scissorStack.peek();
        org.joml.Matrix3x2f pose = new org.joml.Matrix3x2f(context.pose());
        StoragePreviewRenderState state = new StoragePreviewRenderState(
            cached.items(), cached.rows(), 9, 1.0f, pose, scissor,
            px, py, px + pageW, py + previewH);
        context.guiRenderState.addPicturesInPictureState(state);

        ItemStack[] items = cached.items();
        for (int i = 0; i < items.length && i < cached.rows() * 9; i++) {
            if (items[i] == null || items[i].isEmpty()) continue;
            int col = i % 9;
            int row = i / 9;
            int slotX = px + 4 + col * 18 + 1;
            int slotY = py + 4 + row * 18 + 1;

            if (items[i].getCount() > 1) {
                String count = String.valueOf(items[i].getCount());
                context.text(this.font, count, slotX + 17 - this.font.width(count), slotY + 9, 0xFFFFFFFF, true);
            }
        }
    }

    /**
     * Page selector: one row of Ender Chest pages and up to two rows of Backpack pages,
     * 9 columns each, with slot borders drawn individually.
     */
    private void renderPageSelector(GuiGraphicsExtractor context, int psX, int psY, int pageSelectorH, int mouseX, int mouseY) {
        // 62 px is 4 px padding, three 18 px rows and 4 px padding; row 0 shows up to 9 Ender
        // Chest pages and rows 1 and 2 up to 18 Backpack pages, pages beyond those counts are not
        // shown, and each cell's frame is drawn even when empty.
        context.fill(psX, psY , psX + pageW, psY + pageSelectorH, StorageConstants.PANEL_BG);
        StorageRenderUtils.drawBorder(context, psX, psY, pageW, pageSelectorH, StorageConstants.PANEL_BORDER);

        // Inner slot grid: pageW - 8 = 162px wide = exactly 9 slots, centered with no padding
        int slotsStartX = psX + (pageW - 162) / 2;
        int slotsStartY = psY + 4;

        // Reads the cache's known pages at draw time, as handlePageSelectorClick does, so its hit
        // cells line up with what is drawn here.
        StorageRenderUtils.SplitPages split = StorageRenderUtils.splitByType(StoragePageCache.getKnownPages());
        // One lime dye stack is reused for each active cell, with its count set to that page's
        // index just before drawing.
        ItemStack limeDye = new ItemStack(net.minecraft.world.item.Items.LIME_DYE);
        StoragePageId hoveredSelectorPage = null;

        // EC: 9 per row
        for (int i = 0; i < 9; i++) {
            int sx = slotsStartX + i * 18 + 1;
            int sy = slotsStartY + 1;
            boolean hasPage = i < split.ec().size();
            boolean active = hasPage && split.ec().get(i).equals(currentPageId);
            boolean hovered = hasPage && mouseX >= sx && mouseX < sx + 16 && mouseY >= sy && mouseY < sy + 16;
            drawVanillaSlot(context, sx, sy);
            // The active page gets a dark fill and a lime dye whose count shows its index; item
            // decorations do not draw a count of 1, so that digit is drawn by hand at the same
            // spot.
            if (active) context.fill(sx + 1, sy + 1, sx + 15, sy + 15, 0xFF2E2E40);
            if (hasPage) {
                if (active) {
                    limeDye.setCount(split.ec().get(i).index());
                    ItemRenderUtils.renderItem(context, limeDye, sx, sy);
                    context.itemDecorations(this.font, limeDye, sx, sy);
                    if (limeDye.getCount() == 1) context.text(this.font, "1", sx + 17 - this.font.width("1"), sy + 9, 0xFFFFFFFF, true);
                } else {
                    // Inactive pages show their cached icon, and nothing is drawn when the cache
                    // returns an empty stack.
                    ItemStack icon = StoragePageCache.getPageIcon(split.ec().get(i));
                    if (!icon.isEmpty()) {
                        ItemRenderUtils.renderItem(context, icon, sx, sy);
                        context.itemDecorations(this.font, icon, sx, sy);
                    }
                }
                // Hover is only tested on cells holding a page; the hovered page is remembered so
                // its preview is drawn after every cell and lies above them.
                if (hovered) {
                    context.fill(sx + 1, sy + 1, sx + 15, sy + 15, 0x40FFFFFF);
                    hoveredSelectorPage = split.ec().get(i);
                }
            }
        }

        // BP: 9 per row, up to 2 rows
        for (int i = 0; i < 18; i++) {
            // Backpack index i goes to column i % 9 and row i / 9 + 1, so the tenth Backpack page
            // (i = 9) sits at column 0 of the selector's third row.
            int col = i % 9;
            int row = i / 9 + 1;
            int sx = slotsStartX + col * 18 + 1;
            int sy = slotsStartY + row * 18 + 1;
            boolean hasPage = i < split.bp().size();
            boolean active = hasPage && split.bp().get(i).equals(currentPageId);
            boolean hovered = hasPage && mouseX >= sx && mouseX < sx + 16 && mouseY >= sy && mouseY < sy + 16;
            drawVanillaSlot(context, sx, sy);
            if (active) context.fill(sx + 1, sy + 1, sx + 15, sy + 15, 0xFF2E2E40);
            if (hasPage) {
                if (active) {
                    limeDye.setCount(split.bp().get(i).index());
                    ItemRenderUtils.renderItem(context, limeDye, sx, sy);
                    context.itemDecorations(this.font, limeDye, sx, sy);
                    if (limeDye.getCount() == 1) context.text(this.font, "1", sx + 17 - this.font.width("1"), sy + 9, 0xFFFFFFFF, true);
                } else {
                    ItemStack icon = StoragePageCache.getPageIcon(split.bp().get(i));
                    if (!icon.isEmpty()) {
                        ItemRenderUtils.renderItem(context, icon, sx, sy);
                        context.itemDecorations(this.font, icon, sx, sy);
                    }
                }
                if (hovered) {
                    context.fill(sx + 1, sy + 1, sx + 15, sy + 15, 0x40FFFFFF);
                    hoveredSelectorPage = split.bp().get(i);
                }
            }
        }

        if (hoveredSelectorPage != null) {
            renderSelectorPreview(context, hoveredSelectorPage, mouseX, mouseY);
        }
    }



    // Detail view (inventory slots rendered by vanilla)

    private void renderDetailView(GuiGraphicsExtractor context, int mouseX, int mouseY) {
        // Draws the page title in the 12 px header above the slots, then the page selector 70 px
        // above detailY, the room computeDetailLayout left for it.
        String label = StoragePageCache.getDisplayName(currentPageId);
        int headerY = detailY + 4;

        context.text(this.font, label, detailX + 4, headerY, StorageConstants.TEXT_TITLE, false);

        int pageSelectorH = 62;
        int psX = detailX;
        int psY = detailY - 8 - pageSelectorH;
        renderPageSelector(context, psX, psY, pageSelectorH, mouseX, mouseY);

        // Falls back to the hovered slot's tooltip only when nothing earlier this frame set one.
        if (activeTooltip == null) buildSlotTooltip();

        // Container search: highlight matching items on the current page
        if (isContainerSearch() && !searchText.isEmpty()) {
            // Case-insensitive substring test on the colour-stripped hover name; slot
            // FIRST_ITEM_SLOT + row * 9 + col walks the same cells positionDetailSlots fills.
            String query = searchText.toLowerCase();
            for (int row = 0; row < itemRows; row++) {
                for (int col = 0; col < 9; col++) {
                    int hx = detailX + 4 + col * 18 + 1;
                    int hy = detailY + 12 + 4 + row * 18 + 1;
                    ItemStack stack = getSlotStack(FIRST_ITEM_SLOT + row * 9 + col);
                    if (stack != null && !stack.isEmpty()) {
                        String name = StringUtils.noColorCodes(stack.getHoverName().getString()).trim().toLowerCase();
                        if (name.contains(query)) {
                            context.fill(hx + 1, hy + 1, hx + 15, hy + 15, 0x6000FF00);
                        }
                    }
                }
            }
        }

        // Global search highlight
        if (highlightPageId != null && highlightSlotIdx >= 0 && highlightPageId.equals(currentPageId)) {
            // highlightSlotIdx is a cached array index laid out nine per row like the live slots,
            // so index 13 tints column 4 of row 1; the tint stays until a click reaching normal
            // navigation clears it.
            int col = highlightSlotIdx % 9;
            int row = highlightSlotIdx / 9;
            int hx = detailX + 4 + col * 18 + 1;
            int hy = detailY + 12 + 4 + row * 18 + 1;
            context.fill(hx + 1, hy + 1, hx + 15, hy + 15, 0x6000FF00);
        }
    }

    // Search bar

    private void renderSearchBar(GuiGraphicsExtractor context, int mouseX, int mouseY) {
        // The bar is always expanded in grid view and in container search; in global detail mode
        // it shrinks to fit "Search..." until focused or filled, and because it grows from the
        // right a collapsed bar stays 8 px left of the page panel.
        boolean expanded = searchFocused || !searchText.isEmpty() || isContainerSearch() || viewMode == ViewMode.GRID_OVERVIEW;
        int collapsedW = this.font.width("Search...") + 10;

        int sbw = expanded ? searchBarW : collapsedW;
        int sbx = searchBarX + searchBarW - sbw; // right-aligned growth
        int sby = searchBarY;
        int sbh = StorageConstants.SEARCH_BAR_H;
        // Saved for onCustomClick and renderGlobalSearchPopup, which need the width drawn this
        // frame rather than searchBarW.
        activeSearchX = sbx;
        activeSearchW = sbw;

        context.fill(sbx, sby, sbx + sbw, sby + sbh, searchFocused ? StorageConstants.INPUT_BG_FOCUSED : StorageConstants.INPUT_BG);
        StorageRenderUtils.drawBorder(context, sbx, sby, sbw, sbh, searchFocused ? StorageConstants.INPUT_BORDER_FOCUSED : StorageConstants.INPUT_BORDER);

        int textX = sbx + 4;
        int textY = sby + (sbh - this.font.lineHeight) / 2 + 1;

        // Text is scissored to inside the border, so a long query is cut at the right edge instead
        // of spilling past the bar.
        context.enableScissor(sbx + 1, sby + 1, sbx + sbw - 1, sby + sbh - 1);

        if (searchText.isEmpty() && !searchFocused) {
            context.text(this.font, "Search...", textX, textY, StorageConstants.INPUT_PLACEHOLDER, false);
        } else {
            context.text(this.font, searchText, textX, textY, StorageConstants.INPUT_TEXT, false);

            // The caret shows while (now - searchCursorBlink) % 1000 is under 500, and its x is
            // the pixel width of the text before searchCursorPos.
            if (searchFocused && (System.currentTimeMillis() - searchCursorBlink) % 1000 < 500) {
                int cursorX = textX + this.font.width(searchText.substring(0, searchCursorPos));
                context.fill(cursorX, textY, cursorX + 1, textY + this.font.lineHeight, StorageConstants.INPUT_TEXT);
            }
        }

        context.disableScissor();
    }

    // Search results (grid view)

    /**
     * Render search results below the search bar in grid overview mode.
     * Shows slot-sized panel with same styling as vanilla chest.
     */
    private void renderSearchResults(GuiGraphicsExtractor context, int mouseX, int mouseY) {
        // This geometry must stay in step with handleSearchResultClick, which recomputes the same
        // values to find the clicked result.
        int rpy = searchBarY + StorageConstants.SEARCH_BAR_H + StorageConstants.SEARCH_BAR_GAP; // result panel y

        // Items per row, based on the grid width
        int searchCols = Math.max(1, (gridW - 8) / 18);
        // Result panel width = cols * 18 + 8 padding
        int panelW = searchCols * 18 + 8;
        int rpx = (this.width - panelW) / 2;

        // fit within the available height
        int availH = this.height - rpy - 4;
        int headerH = 12;
        int slotsAreaH = availH - headerH - 8;
        int visibleRows = Math.max(1, slotsAreaH / 18);
        int panelH = visibleRows * 18 + 8 + headerH;
        drawVanillaPanel(context, rpx, rpy, panelW, panelH);

        // Result count text (centered)
        String label = searchResults.size() + " results";
        int labelW = this.font.width(label);
        context.text(this.font, label, rpx + (panelW - labelW) / 2, rpy + (headerH - this.font.lineHeight) / 2 + 1, StorageConstants.TEXT_TITLE, false);

        // Smooth scroll interpolation
        float diff = searchScrollTarget - searchScrollOffset;
        if (Math.abs(diff) < 1f) {
            searchScrollOffset = searchScrollTarget;
        } else {
            searchScrollOffset += diff * 0.3f;
        }

        // Target and offset are clamped after easing so a shrinking result list pulls the view
        // back; 30 results in 25 columns make 2 rows, 36 px of content.
        int totalRows = Math.max(1, (searchResults.size() + searchCols - 1) / searchCols);
        int contentH = totalRows * 18;
        int scrollableH = visibleRows * 18;
        float maxScroll = Math.max(0, contentH - scrollableH);
        searchScrollTarget = Math.max(0, Math.min(searchScrollTarget, maxScroll));
        searchScrollOffset = Math.max(0, Math.min(searchScrollOffset, maxScroll));

        int slotsStartY = rpy + headerH + 4;
        context.enableScissor(rpx, slotsStartY, rpx + panelW, slotsStartY + scrollableH);

        int scrollY = (int) searchScrollOffset;

        // Render result icons
        for (int i = 0; i < searchResults.size(); i++) {
            int col = i % searchCols;
            int row = i / searchCols;
            int ix = rpx + 4 + col * 18 + 1;
            int iy = slotsStartY + row * 18 + 1 - scrollY;

            // Rows entirely outside the scissored band are skipped; partly visible rows are drawn
            // and clipped.
            if (iy + 16 < slotsStartY || iy > slotsStartY + scrollableH) continue;

            SearchHit hit = searchResults.get(i);
            drawVanillaSlot(context, ix, iy);
            ItemRenderUtils.renderItem(context, hit.stack(), ix, iy);
            if (hit.stack().getCount() > 1) {
                String count = String.valueOf(hit.stack().getCount());
                context.text(this.font, count, ix + 17 - this.font.width(count), iy + 9, 0xFFFFFFFF, true);
            }

            // Hover also needs the cursor inside the visible band, so a clipped half-row shows no
            // tooltip or highlight.
            if (mouseX >= ix && mouseX < ix + 16 && mouseY >= iy && mouseY < iy + 16
                    && mouseY >= slotsStartY && mouseY < slotsStartY + scrollableH) {
                context.fill(ix + 1, iy + 1, ix + 15, iy + 15, 0x80FFFFFF);

                List<Component> lines = StorageRenderUtils.getItemTooltipLines(hit.stack());
                // A grey final line naming the source page tells which page holds the item.
                if (lines != null) {
                    lines.add(Component.literal(StoragePageCache.getDisplayName(hit.sourcePageId()))
                            .withStyle(s -> s.withColor(0x8A8A96)));
                    activeTooltip = lines;
                }
            }
        }

        context.disableScissor();

        // Scrollbar if needed
        if (contentH > scrollableH) {
            StorageRenderUtils.renderScrollbar(context, rpx + panelW - 4, slotsStartY, 3, scrollableH, scrollableH, contentH, searchScrollOffset);
        }
    }

    // Search logic

    private void updateSearchResults() {
        // Scans every cached item on each known page, not only the rows shown, with a lowercase
        // substring test on the colour-stripped name; an empty query leaves the list empty, and
        // the scan reruns after each edit.
        searchResults.clear();
        if (searchText.isEmpty()) return;

        String query = searchText.toLowerCase();
        for (StoragePageId pageId : pages) {
            StoragePageCache.CachedPage cached = StoragePageCache.get(pageId);
            if (cached == null || cached.items() == null) continue;
            ItemStack[] items = cached.items();
            for (int i = 0; i < items.length; i++) {
                if (items[i] == null || items[i].isEmpty()) continue;
                String name = StringUtils.noColorCodes(items[i].getHoverName().getString()).trim().toLowerCase();
                if (name.contains(query)) {
                    searchResults.add(new SearchHit(items[i], pageId, i));
                }
            }
        }
    }

    // Bounds of the global search popup in detail view, reused for click handling
    private int popupX, popupY, popupW, popupH, popupCols;

    /**
     * The popup takes the drawn search bar's x and width, starts 2 px below the bar and reaches
     * the bottom of the page panel, so its height depends on where the bar sits.
     */
    private void renderGlobalSearchPopup(GuiGraphicsExtractor context, int mouseX, int mouseY) {
        int detailPageH = pageH + 12;

        // Results panel spanning from the search bar down to the bottom of the page panel
        int px = activeSearchX;
        int py = searchBarY + StorageConstants.SEARCH_BAR_H + 2; // 2px gap below search bar
        int pw = activeSearchW;
        int ph = (detailY + detailPageH) - py;

        // Items per row based on available width
        popupCols = Math.max(1, (pw - 8) / 18);

        // Saved before any early return so handleGlobalPopupClick tests against the popup drawn
        // this frame.
        popupX = px; popupY = py; popupW = pw; popupH = ph;

        context.fill(px, py, px + pw, py + ph, StorageConstants.PANEL_BG);
        StorageRenderUtils.drawBorder(context, px, py, pw, ph, StorageConstants.PANEL_BORDER);

        // Result count
        String label = searchResults.size() + " results";
        context.text(this.font, label, px + 4, py + 4, StorageConstants.TEXT_TITLE, false);

        // With no results only the count is shown; the saved bounds still exist, and the click
        // handler simply finds nothing to hit.
        if (searchResults.isEmpty()) return;

        int labelH = 12;
        int slotsY = py + labelH + 4;
        int slotsH = ph - labelH - 8;
        // A popup 140 px tall leaves 140 - 20 = 120 px for slots, which is 6 visible rows.
        int visibleRows = Math.max(1, slotsH / 18);

        int totalRows = (searchResults.size() + popupCols - 1) / popupCols;
        int contentH = totalRows * 18;

        // Uses the same scroll fields as the grid result panel, eased the same delta-free way but
        // clamped to this popup's content.
        float diff = searchScrollTarget - searchScrollOffset;
        if (Math.abs(diff) < 1f) {
            searchScrollOffset = searchScrollTarget;
        } else {
            searchScrollOffset += diff * 0.3f;
        }
        float maxScroll = Math.max(0, contentH - visibleRows * 18);
        searchScrollTarget = Math.max(0, Math.min(searchScrollTarget, maxScroll));
        searchScrollOffset = Math.max(0, Math.min(searchScrollOffset, maxScroll));

        int scrollY = (int) searchScrollOffset;

        context.enableScissor(px, slotsY, px + pw, slotsY + visibleRows * 18);

        for (int i = 0; i < searchResults.size(); i++) {
            int col = i % popupCols;
            int row = i / popupCols;
            int ix = px + 4 + col * 18 + 1;
            int iy = slotsY + row * 18 + 1 - scrollY;

            if (iy + 16 < slotsY || iy > slotsY + visibleRows * 18) continue;

            SearchHit hit = searchResults.get(i);
            drawVanillaSlot(context, ix, iy);
            ItemRenderUtils.renderItem(context, hit.stack(), ix, iy);
            if (hit.stack().getCount() > 1) {
                String count = String.valueOf(hit.stack().getCount());
                context.text(this.font, count, ix + 17 - this.font.width(count), iy + 9, 0xFFFFFFFF, true);
            }

            if (mouseX >= ix && mouseX < ix + 16 && mouseY >= iy && mouseY < iy + 16
                    && mouseY >= slotsY && mouseY < slotsY + visibleRows * 18) {
                context.fill(ix + 1, iy + 1, ix + 15, iy + 15, 0x80FFFFFF);
                List<Component> lines = StorageRenderUtils.getItemTooltipLines(hit.stack());
                if (lines != null) {
                    lines.add(Component.literal(StoragePageCache.getDisplayName(hit.sourcePageId()))
                            .withStyle(s -> s.withColor(0x8A8A96)));
                    activeTooltip = lines;
                }
            }
        }

        context.disableScissor();

        if (contentH > visibleRows * 18) {
            StorageRenderUtils.renderScrollbar(context, px + pw - 4, slotsY, 3, visibleRows * 18, visibleRows * 18, contentH, searchScrollOffset);
        }
    }

    // Tooltip

    private void buildSlotTooltip() {
        // Reads the base screen's hovered slot, so player inventory slots get the custom tooltip
        // as well as page slots.
        if (this.hoveredSlot != null && this.hoveredSlot.hasItem()) {
            activeTooltip = StorageRenderUtils.getItemTooltipLines(this.hoveredSlot.getItem());
        }
    }

    /**
     * Scale of the custom tooltip, set by computeTooltipBounds: 1 normally and below 1 when the
     * box is taller than the screen minus margins.
     */
    private float tooltipScale = 1f;

    /**
     * Width is the widest line plus 6 px padding per side, and each line takes lineHeight + 2 with
     * the last gap dropped. On a 240 px screen, 30 lines at lineHeight 9 give tooltipH 30 * 11 +
     * 12 - 2 = 340 against 232 available, so the scale is about 0.68 and proportions are kept.
     */
    private void computeTooltipBounds(Font font, List<Component> lines, int mouseX, int mouseY) {
        int pad = 6, lineH = font.lineHeight + 2;
        int maxW = 0;
        for (Component line : lines) {
            int w = font.width(line);
            if (w > maxW) maxW = w;
        }
        tooltipW = maxW + pad * 2;
        tooltipH = lines.size() * lineH + pad * 2 - 2;

        int margin = 4;
        int gapRight = 14;
        int gapLeft = 26;
        int availableH = this.height - margin * 2;

        // Height beyond screen must be scaled down, not clamped
        if (tooltipH > availableH) {
            tooltipScale = (float) availableH / tooltipH;
        } else {
            tooltipScale = 1f;
        }

        int visualW = (int) (tooltipW * tooltipScale);
        int visualH = (int) (tooltipH * tooltipScale);

        // Placed 14 px right of the cursor when the scaled width fits within a 4 px margin,
        // otherwise 26 px to its left; y starts 4 px above the cursor and is clamped so the scaled
        // box stays on screen.
        if (mouseX + gapRight + visualW + margin <= this.width) {
            tooltipX = mouseX + gapRight;
        } else {
            tooltipX = mouseX - gapLeft - visualW;
        }
        tooltipX = Math.max(margin, tooltipX);
        tooltipY = Math.max(margin, Math.min(mouseY - 4, this.height - margin - visualH));
    }

    private void renderTooltipBox(GuiGraphicsExtractor context, Font font, List<Component> lines) {
        int pad = 6, lineH = font.lineHeight + 2;

        // Scales about the box's top-left corner by translating there, scaling and translating
        // back, so the box is drawn at its unscaled coordinates yet shrinks toward that corner.
        if (tooltipScale < 1f) {
            context.pose().pushMatrix();
            context.pose().translate(tooltipX, tooltipY);
            context.pose().scale(tooltipScale, tooltipScale);
            context.pose().translate(-tooltipX, -tooltipY);
        }

        context.fill(tooltipX, tooltipY, tooltipX + tooltipW, tooltipY + tooltipH, StorageConstants.TOOLTIP_BG);
        StorageRenderUtils.drawBorder(context, tooltipX, tooltipY, tooltipW, tooltipH, StorageConstants.TOOLTIP_BORDER);

        int textY = tooltipY + pad;
        for (Component line : lines) {
            context.text(font, line, tooltipX + pad, textY, 0xFFFFFFFF, false);
            textY += lineH;
        }

        if (tooltipScale < 1f) {
            context.pose().popMatrix();
        }
    }

    // Input handling

    @Override
    protected boolean onCustomClick(double mouseX, double mouseY) {
        // Click checks run in priority order and stop at the first handler that claims the click:
        // search bar, detail popup, grid result panel, then page navigation for the current mode;
        // returning true consumes the click.
        int mx = (int) mouseX, my = (int) mouseY;

        // Check if click is on the search bar
        boolean clickedSearchBar = mx >= activeSearchX && mx < activeSearchX + activeSearchW
                && my >= searchBarY && my < searchBarY + StorageConstants.SEARCH_BAR_H;

        // A click on the bar as drawn last frame, collapsed or expanded, focuses it and restarts
        // the caret blink.
        if (clickedSearchBar) {
            searchFocused = true;
            searchCursorBlink = System.currentTimeMillis();
            return true;
        }

        // Clicking anywhere else drops search focus (the search text is kept)
        if (searchFocused) {
            searchFocused = false;
        }

        // Global search popup click — Click on result navigates to target page
        if (!searchText.isEmpty() && viewMode == ViewMode.DETAIL_VIEW && !isContainerSearch()) {
            // A miss in the popup falls through, so the page selector stays usable while results
            // are shown.
            if (handleGlobalPopupClick(mx, my)) return true;
        }

        // Search results click (grid view) — navigate to target page
        if (!searchText.isEmpty() && viewMode == ViewMode.GRID_OVERVIEW) {
            // In grid view with a query the result panel replaces the grid, so its answer is
            // returned directly and thumbnails never receive the click.
            return handleSearchResultClick(mx, my);
        }

        // Normal navigation
        highlightPageId = null;
        // Any click reaching this point clears the search highlight, including clicks no handler
        // below claims.
        highlightSlotIdx = -1;

        if (viewMode == ViewMode.GRID_OVERVIEW) {
            if (BaxClient.config.storage.fancyMode) {
                return handleGridClick(mx, my);
            } else {
                return handleCompactClick(mx, my);
            }
        } else {
            return handleDetailClick(mx, my);
        }
    }

    // Handle click on global search popup results (detail view)
    private boolean handleGlobalPopupClick(int mx, int my) {
        // Repeats renderGlobalSearchPopup's slot geometry from the saved popup fields and the
        // current scroll. A hit clears the query and results, marks the item for highlighting and
        // opens its page; when that page is already open the highlight just shows.
        int labelH = 12;
        int slotsY = popupY + labelH + 4;
        int scrollY = (int) searchScrollOffset;

        int slotsH = popupH - labelH - 8;
        int visibleRows = Math.max(1, slotsH / 18);
        int slotsEndY = slotsY + visibleRows * 18;

        for (int i = 0; i < searchResults.size(); i++) {
            int col = i % popupCols;
            int row = i / popupCols;
            int ix = popupX + 4 + col * 18 + 1;
            int iy = slotsY + row * 18 + 1 - scrollY;

            if (mx >= ix && mx < ix + 16 && my >= iy && my < iy + 16
                    && my >= slotsY && my < slotsEndY) {
                SearchHit hit = searchResults.get(i);
                highlightPageId = hit.sourcePageId();
                highlightSlotIdx = hit.slotIndex();
                searchText = "";
                searchCursorPos = 0;
                searchResults.clear();
                if (!hit.sourcePageId().equals(currentPageId)) {
                    navigateToPage(hit.sourcePageId(), ViewMode.DETAIL_VIEW);
                }
                return true;
            }
        }
        return false;
    }

    private boolean handleSearchResultClick(int mx, int my) {
        // Mirrors renderSearchResults: same columns, centred panel, 12 px header plus 4 px, and
        // visible rows from the height left after header and padding. Unlike the popup, a hit also
        // resets the search scroll and enters detail view even when the target is already open.
        int searchCols = Math.max(1, (gridW - 8) / 18);
        int panelW = searchCols * 18 + 8;
        int rpx = (this.width - panelW) / 2;
        int rpy = searchBarY + StorageConstants.SEARCH_BAR_H + StorageConstants.SEARCH_BAR_GAP;
        int slotsStartY = rpy + 12 + 4;
        int visibleRows = Math.max(1, (this.height - rpy - 4 - 12 - 8) / 18);
        int slotsEndY = slotsStartY + visibleRows * 18;
        int scrollY = (int) searchScrollOffset;

        for (int i = 0; i < searchResults.size(); i++) {
            int col = i % searchCols;
            int row = i / searchCols;
            int ix = rpx + 4 + col * 18 + 1;
            int iy = slotsStartY + row * 18 + 1 - scrollY;

            if (mx >= ix && mx < ix + 16 && my >= iy && my < iy + 16
                    && my >= slotsStartY && my < slotsEndY) {
                SearchHit hit = searchResults.get(i);
                StoragePageId target = hit.sourcePageId();
                highlightPageId = target;
                highlightSlotIdx = hit.slotIndex();

                searchText = "";
                searchCursorPos = 0;
                searchResults.clear();
                searchScrollOffset = 0;
                searchScrollTarget = 0;

                if (!target.equals(currentPageId)) {
                    navigateToPage(target, ViewMode.DETAIL_VIEW);
                } else {
                    // Already on target page, just switch to detail view
                    switchToDetailView();
                }
                return true;
            }
        }
        return false;
    }

    private boolean handleCompactClick(int mx, int my) {
        // The compact selector is centred, and handlePageSelectorClick places the panel at baseY -
        // 8 - 62, so passing psY + 62 + 8 recovers psY.
        int pageSelectorH = 62;
        int psX = (this.width - pageW) / 2;
        int psY = (this.height - pageSelectorH) / 2;
        // handlePageSelectorClick places the selector at baseY - 8 - pageSelectorH
        return handlePageSelectorClick(mx, my, psX, psY + pageSelectorH + 8);
    }

    private boolean handleGridClick(int mx, int my) {
        // Rejects clicks outside the grid rectangle, then walks the sections with the same label
        // heights, row spans and scroll offset as renderGridOverview to find the thumbnail under
        // the cursor.
        if (mx < gridX || mx > gridX + gridW || my < gridY || my > gridY + gridH) return false;

        int scrollY = (int) gridScrollOffset;
        int curY = gridY - scrollY;

        StorageRenderUtils.SplitPages split = StorageRenderUtils.splitByType(sortedPages);

        if (!split.ec().isEmpty()) {
            curY += StorageConstants.SECTION_LABEL_H;
            StoragePageId clicked = findClickedThumb(split.ec(), gridX, curY, mx, my);
            if (clicked != null) {
                navigateToPage(clicked, ViewMode.DETAIL_VIEW);
                return true;
            }
            int ecRows = (int) Math.ceil((double) split.ec().size() / gridCols);
            curY += ecRows * (thumbH + StorageConstants.THUMB_GAP);
        }

        if (!split.bp().isEmpty()) {
            curY += StorageConstants.SECTION_LABEL_H;
            StoragePageId clicked = findClickedThumb(split.bp(), gridX, curY, mx, my);
            if (clicked != null) {
                navigateToPage(clicked, ViewMode.DETAIL_VIEW);
                return true;
            }
        }

        return false;
    }

    /**
     * Same row-major placement as renderThumbGrid; returns the first thumbnail containing the
     * point, or null for gaps and cells past the list.
     */
    private StoragePageId findClickedThumb(List<StoragePageId> pageList, int startX, int startY, int mx, int my) {
        for (int i = 0; i < pageList.size(); i++) {
            int col = i % gridCols;
            int row = i / gridCols;
            int tx = startX + col * (thumbW + StorageConstants.THUMB_GAP);
            int ty = startY + row * (thumbH + StorageConstants.THUMB_GAP);

            if (mx >= tx && mx < tx + thumbW && my >= ty && my < ty + thumbH) {
                return pageList.get(i);
            }
        }
        return null;
    }

    private boolean handleDetailClick(int mx, int my) {
        // In detail view the selector is drawn at detailX with its bottom 8 px above detailY, the
        // placement handlePageSelectorClick assumes.
        return handlePageSelectorClick(mx, my, detailX, detailY);
    }

    // Handle click on the page-selector panel; baseX/baseY is the top-left of the inventory panel (detailX,detailY)
    private boolean handlePageSelectorClick(int mx, int my, int baseX, int baseY) {
        // Hit cells are whole 18 px cells starting at slotsStartX, so a click on a slot's frame
        // counts too. Any click inside the panel is consumed even on an empty cell, and clicking
        // the open page does nothing more.
        int pageSelectorH = 62;
        int psX = baseX;
        int psY = baseY - 8 - pageSelectorH;
        int slotsStartX = psX + (pageW - 162) / 2;
        int slotsStartY = psY + 4;

        if (mx >= psX && mx < psX + pageW && my >= psY && my < psY + pageSelectorH) {
            StorageRenderUtils.SplitPages split = StorageRenderUtils.splitByType(StoragePageCache.getKnownPages());

            for (int i = 0; i < split.ec().size(); i++) {
                int sx = slotsStartX + i * 18;
                int sy = slotsStartY;
                if (mx >= sx && mx < sx + 18 && my >= sy && my < sy + 18) {
                    if (!split.ec().get(i).equals(currentPageId)) {
                        navigateToPage(split.ec().get(i), ViewMode.DETAIL_VIEW);
                    }
                    return true;
                }
            }
            for (int i = 0; i < split.bp().size(); i++) {
                int col = i % 9;
                int row = i / 9 + 1;
                int sx = slotsStartX + col * 18;
                int sy = slotsStartY + row * 18;
                if (mx >= sx && mx < sx + 18 && my >= sy && my < sy + 18) {
                    if (!split.bp().get(i).equals(currentPageId)) {
                        navigateToPage(split.bp().get(i), ViewMode.DETAIL_VIEW);
                    }
                    return true;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * A target that is already open only changes the view, and only when detail view is asked for.
     * Otherwise the mode goes into the static pendingViewMode and the page's command is sent, and
     * the screen opened in response reads that mode in its constructor.
     */
    private void navigateToPage(StoragePageId target, ViewMode targetMode) {
        if (target.equals(currentPageId)) {
            if (targetMode == ViewMode.DETAIL_VIEW) {
                switchToDetailView();
            }
            return;
        }
        pendingViewMode = targetMode;
        ChatUtils.sendCommand(target.command());
    }

    /**
     * Recomputes the grid layout so the search bar spans the grid and the bounds cover the screen,
     * then parks all container slots off-screen.
     */
    private void switchToGridView() {
        viewMode = ViewMode.GRID_OVERVIEW;
        hoveredThumbId = null;
        computeGridLayout();
        positionDetailSlots();
    }

    /**
     * Drops search focus, recomputes the detail layout so the search bar and player inventory move
     * to their detail places, and puts the item slots back on screen.
     */
    private void switchToDetailView() {
        viewMode = ViewMode.DETAIL_VIEW;
        hoveredThumbId = null;
        searchFocused = false;
        computeDetailLayout();
        positionDetailSlots();
    }

    // Search input

    @Override
    public boolean charTyped(CharacterEvent input) {
        // Characters below 32 are refused. While the bar is focused each other character is
        // inserted at the caret, the caret advances and results are rebuilt; when unfocused the
        // event goes to the base screen.
        char chr = (char) input.codepoint();
        if (chr < 32) return false;

        // Typed characters go into the focused search bar
        if (searchFocused) {
            if (chr >= 32) {
                searchText = searchText.substring(0, searchCursorPos) + chr + searchText.substring(searchCursorPos);
                searchCursorPos++;
                searchCursorBlink = System.currentTimeMillis();
                updateSearchResults();
            }
            return true;
        }

        return super.charTyped(input);
    }

    /**
     * Always consumes the scroll so the base screen does nothing with it; the beforeMouseScroll
     * listener from init has already applied it.
     */
    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Swallow scroll events; scrolling is handled by the beforeMouseScroll hook registered in init()
        return true;
    }

    /**
     * While the bar is focused every key is consumed here, so none reach the base screen and the
     * inventory key cannot close the menu mid-typing. Unfocused, Escape first clears a query, then
     * returns from detail to grid in fancy mode or closes, and arrows or WASD step between pages.
     */
    @Override
    public boolean keyPressed(KeyEvent keyInput) {
        int keyCode = keyInput.key();
        int modifiers = keyInput.modifiers();
        boolean ctrl = (modifiers & GLFW.GLFW_MOD_CONTROL) != 0;
        // If the search text box is focused, handle text editing keys
        if (searchFocused) {
            if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
                if (!searchText.isEmpty()) {
                    searchText = "";
                    searchCursorPos = 0;
                    searchResults.clear();
                }
                searchFocused = false;
                return true;
            } else if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
                searchFocused = false;
                return true;
            } else if (ctrl && keyCode == GLFW.GLFW_KEY_A) {
                // Ctrl+A: move the caret to the end
                searchCursorPos = searchText.length();
                searchCursorBlink = System.currentTimeMillis();
                return true;
            } else if (ctrl && keyCode == GLFW.GLFW_KEY_C) {
                if (!searchText.isEmpty()) {
                    McClient.setClipboard(searchText);
                }
                return true;
            } else if (ctrl && keyCode == GLFW.GLFW_KEY_V) {
                String clipboard = McClient.clipboard();
                if (clipboard != null && !clipboard.isEmpty()) {
                    // Line breaks are stripped so a multi-line paste stays one line; the text is
                    // inserted at the caret and the caret moves past it.
                    clipboard = clipboard.replaceAll("[\\r\\n]", "");
                    searchText = searchText.substring(0, searchCursorPos) + clipboard + searchText.substring(searchCursorPos);
                    searchCursorPos += clipboard.length();
                    searchCursorBlink = System.currentTimeMillis();
                    updateSearchResults();
                }
                return true;
            } else if (ctrl && keyCode == GLFW.GLFW_KEY_X) {
                // Cut takes the whole query because the bar has no selection.
                if (!searchText.isEmpty()) {
                    McClient.setClipboard(searchText);
                    searchText = "";
                    searchCursorPos = 0;
                    searchCursorBlink = System.currentTimeMillis();
                    updateSearchResults();
                }
                return true;
            } else if (keyCode == GLFW.GLFW_KEY_BACKSPACE) {
                // Backspace removes the char before the caret and moves it back; Delete removes
                // the char at the caret and leaves the caret in place.
                if (searchCursorPos > 0) {
                    searchText = searchText.substring(0, searchCursorPos - 1) + searchText.substring(searchCursorPos);
                    searchCursorPos--;
                    searchCursorBlink = System.currentTimeMillis();
                    updateSearchResults();
                }
                return true;
            } else if (keyCode == GLFW.GLFW_KEY_DELETE) {
                if (searchCursorPos < searchText.length()) {
                    searchText = searchText.substring(0, searchCursorPos) + searchText.substring(searchCursorPos + 1);
                    searchCursorBlink = System.currentTimeMillis();
                    updateSearchResults();
                }
                return true;
            } else if (keyCode == GLFW.GLFW_KEY_LEFT) {
                if (searchCursorPos > 0) {
                    searchCursorPos--;
                    searchCursorBlink = System.currentTimeMillis();
                }
                return true;
            } else if (keyCode == GLFW.GLFW_KEY_RIGHT) {
                if (searchCursorPos < searchText.length()) {
                    searchCursorPos++;
                    searchCursorBlink = System.currentTimeMillis();
                }
                return true;
            } else if (keyCode == GLFW.GLFW_KEY_HOME) {
                searchCursorPos = 0;
                searchCursorBlink = System.currentTimeMillis();
                return true;
            } else if (keyCode == GLFW.GLFW_KEY_END) {
                searchCursorPos = searchText.length();
                searchCursorBlink = System.currentTimeMillis();
                return true;
            }
            // Swallow other keys so they don't affect cursor or get copied as text
            return true;
        }

        // Escape: clear search first
        if (keyCode == GLFW.GLFW_KEY_ESCAPE && !searchText.isEmpty()) {
            searchText = "";
            searchCursorPos = 0;
            searchResults.clear();
            return true;
        }

        // Escape: detail→grid in fancy mode, otherwise close
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            // With fancy mode on, Escape from detail view returns to the grid and keeps the screen
            // open on the same page.
            if (viewMode == ViewMode.DETAIL_VIEW && BaxClient.config.storage.fancyMode) {
                switchToGridView();
                return true;
            } else {
                onClose();
                return true;
            }
        }

        // Arrow keys / WASD: navigate between known pages
        // Only in DETAIL_VIEW and when more than one page is known
        if (viewMode == ViewMode.DETAIL_VIEW && pages.size() > 1) {
            if (keyCode == GLFW.GLFW_KEY_LEFT || keyCode == GLFW.GLFW_KEY_A) {
                StoragePageId prev = StoragePageCache.getAdjacentPage(currentPageId, -1);
                if (prev != null) navigateToPage(prev, ViewMode.DETAIL_VIEW);
                return true;
            } else if (keyCode == GLFW.GLFW_KEY_RIGHT || keyCode == GLFW.GLFW_KEY_D) {
                StoragePageId next = StoragePageCache.getAdjacentPage(currentPageId, 1);
                if (next != null) navigateToPage(next, ViewMode.DETAIL_VIEW);
                return true;
            } else if (keyCode == GLFW.GLFW_KEY_UP || keyCode == GLFW.GLFW_KEY_W) {
                StoragePageId up = StoragePageCache.getVerticalAdjacentPage(currentPageId, -1);
                if (up != null) navigateToPage(up, ViewMode.DETAIL_VIEW);
                return true;
            } else if (keyCode == GLFW.GLFW_KEY_DOWN || keyCode == GLFW.GLFW_KEY_S) {
                StoragePageId down = StoragePageCache.getVerticalAdjacentPage(currentPageId, 1);
                if (down != null) navigateToPage(down, ViewMode.DETAIL_VIEW);
                return true;
            }
        }

        // Everything else falls through to vanilla handling (E key, etc.)
        return super.keyPressed(keyInput);
    }

    /**
     * Runs when this screen closes or is replaced, which includes each page switch since that
     * opens a new screen. The current page is stored from the live slots once more, and the whole
     * cache is written to disk before the base cleanup.
     */
    @Override
    public void removed() {
        // Save the CURRENT page's slot contents before closing/navigating away
        if (currentPageId != null) {
            int itemSlotCount = itemRows * 9;
            ItemStack[] items = new ItemStack[itemSlotCount];
            for (int i = 0; i < itemSlotCount; i++) {
                items[i] = getSlotStack(FIRST_ITEM_SLOT + i);
            }
            StoragePageCache.store(currentPageId, items, itemRows);
        }
        // Persist cache to disk
        StoragePageCache.saveToDisk();
        super.removed();
    }

    /**
     * Resets the static grid scroll, pending view mode and search highlight.
     */
    public static void resetScroll() {
        // Static state otherwise lasts between openings; this returns the grid to the top and
        // drops any pending mode or search highlight.
        gridScrollOffset = 0f;
        gridScrollTarget = 0f;
        pendingViewMode = null;
        highlightPageId = null;
        highlightSlotIdx = -1;
    }
}
