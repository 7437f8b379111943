/*
 * Holds the shared settings for the storage screens: regex patterns that read ender chest and
 * backpack titles, and layout sizes, colours, scroll values and thumbnail sizes in pixels. The
 * colours are packed ints with the alpha in the top byte, the form the draw calls take as a colour
 * argument. StoragePageId matches titles against these patterns.
 */
package brinerix.bax.features.screen.storage;

import java.util.regex.Pattern;

public class StorageConstants {
    /**
     * Matches a whole title such as "Ender Chest (3/9)", with an optional "✦ " marker before the
     * bracket. Group 1 is the current page and group 2 is the total; StoragePageId reads both.
     */
    public static final Pattern EC_PATTERN = Pattern.compile("Ender Chest (?:✦ )?\\((\\d+)/(\\d+)\\)");
    /**
     * Needs some text before " Backpack", e.g. "X Backpack (Slot #4)". Group 1 is the slot number,
     * 4 in that example.
     */
    public static final Pattern BP_PATTERN = Pattern.compile(".+ Backpack (?:✦ )?\\(Slot #(\\d+)\\)");
    public static final String STORAGE_TITLE = "Storage";

    public static final int SLOT_SIZE = 18;
    public static final int GRID_COLS = 9;
    public static final int PADDING = 4;
    public static final int PANEL_GAP = 8;
    public static final int HEADER_GAP = 12;
    public static final int PANEL_PAD = 10;
    public static final int INV_LABEL_H = 12;

    public static final int PANEL_BG = 0xFF18181F;
    public static final int PANEL_BORDER = 0xFF2A2A35;
    public static final int HEADER_BG = 0xFF1E1E28;
    public static final int ACTIVE_BORDER = 0xFF4A4A60;
    public static final int SLOT_BG = 0xFF1E1E2A;
    public static final int SLOT_BORDER_DARK = 0xFF0C0C14;
    public static final int SLOT_BORDER_LIGHT = 0xFF35354A;
    public static final int PAGE_HOVER = 0xFF262633;
    public static final int TEXT_PRIMARY = 0xFFE0E0E0;
    public static final int TEXT_SECONDARY = 0xFF8A8A96;
    public static final int TEXT_TITLE = 0xFFCCCCDD;
    public static final int INACTIVE_DIMMING = 0x40000000;

    public static final float SCROLL_SNAP = 1.5f;
    public static final float SCROLL_SPEED = 0.4f;
    public static final float SCROLL_MIN_SPEED = 1.5f;
    public static final float SCROLL_STEP_FACTOR = 0.5f;

    public static final int SEARCH_BAR_W = 200;
    public static final int SEARCH_BAR_H = 16;
    public static final int SEARCH_BAR_GAP = 6;

    public static final int TOOLTIP_BG = 0xF0181820;
    public static final int TOOLTIP_BORDER = 0xFF3A3A48;

    public static final int TAB_ACTIVE_BG = 0xFF2E2E40;

    public static final float THUMB_SCALE = 0.65f;
    public static final int THUMB_SLOT = 9;
    public static final int THUMB_GAP = 4;
    public static final int THUMB_HEADER = 10;

    public static final int GRID_MAX_COLS = 5;

    public static final int SECTION_LABEL_H = 14;

    public static final int INPUT_BG = 0xFF21262D;
    public static final int INPUT_BG_FOCUSED = 0xFF0D1117;
    public static final int INPUT_BORDER = 0xFF30363D;
    public static final int INPUT_BORDER_FOCUSED = 0xFF4493F8;
    public static final int INPUT_TEXT = 0xFFE6EDF3;
    public static final int INPUT_PLACEHOLDER = 0xFF848D97;
}
