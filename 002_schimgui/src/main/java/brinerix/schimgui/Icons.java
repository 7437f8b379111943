package brinerix.schimgui;

/**
 * Font Awesome icon Unicode constants for use with Nerd Fonts.
 *
 * Font Awesome icons in Nerd Fonts are in Private Use Area (\uf000-\uf2e0).
 * These match Nerd Fonts' Font Awesome mappings (same codes) without requiring patching.
 * Requires a Nerd Font to be loaded.
 */
@SuppressWarnings("unused")
public final class Icons {

    /**
     * Holds constants only and is never meant to be instantiated.
     */
    private Icons() {
    }

    // Navigation & UI
    public static final String SEARCH = "\uf002";
    public static final String COG = "\uf013";
    public static final String SLIDERS = "\uf1de";
    public static final String LIST = "\uf03a";
    public static final String GRID = "\uf00a";
    public static final String PLUS = "\uf067";
    public static final String MINUS = "\uf068";
    public static final String CLOSE = "\uf00d";
    public static final String CHECK = "\uf00c";
    public static final String TRASH = "\uf1f8";
    public static final String EDIT = "\uf044";
    public static final String REFRESH = "\uf021";
    public static final String CHEVRON_RIGHT = "\uf054";
    public static final String CHEVRON_DOWN = "\uf078";
    public static final String ARROW_RIGHT = "\uf061";

    // Gaming & Minecraft
    public static final String SWORD = "\uf0ac";
    public static final String PICKAXE = "\udb80\udd97"; // Material Design - no FA equivalent
    public static final String FISH = "\uf578";
    public static final String SHIELD = "\uf132";
    public static final String CHAT = "\uf075";
    public static final String BOX = "\uf187";
    public static final String WRENCH = "\uf0ad";
    public static final String CODE = "\uf121";
    public static final String HOME = "\uf015";
    public static final String STAR = "\uf005";
    public static final String EYE = "\uf06e";
    public static final String PALETTE = "\uf53f";
    public static final String PUZZLE = "\uf12e";
}
