package brinerix.schimgui.font;

import imgui.ImFont;
import imgui.ImFontConfig;
import imgui.ImGuiIO;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Manages font loading for SchImGui.
 * Loads a bundled font and user fonts from the configured font directory.
 */
public final class FontManager {
    /**
     * Insertion order keeps the bundled font first in getFontNames.
     */
    private static final Map<String, ImFont> fonts = new LinkedHashMap<>();
    private static String fontDir = null;
    private static String activeFontName = null;
    /**
     * Every font is loaded at this pixel size.
     */
    private static final float FONT_SIZE = 30.0f;
    // Unicode ranges loaded for every font, zero-terminated
    private static final short[] GLYPH_RANGES = {
            (short) 0x0020, (short) 0x00FF,  // Latin
            (short) 0x0100, (short) 0x024F,  // Latin Extended-A/B
            (short) 0x2000, (short) 0x206F,  // General Punctuation (•, —, ‘, ’, etc.)
            (short) 0x2190, (short) 0x21FF,  // Arrows
            (short) 0x2500, (short) 0x25FF,  // Box Drawing + Block Elements
            (short) 0x2600, (short) 0x27BF,  // Miscellaneous Symbols + Dingbats
            (short) 0xE000, (short) 0xF8FF,  // Private Use Area (icon fonts)
            0
    };

    private FontManager() {
    }

    /**
     * Set the directory where user fonts are stored.
     */
    public static void setFontDir(String path) {
        fontDir = path;
    }

    /**
     * Load all fonts. The bundled font is loaded if a path is given;
     * additional .ttf fonts come from the font directory.
     */
    public static void loadAll(ImGuiIO io, String bundledFontPath) {
        // Clears the name map on each call; fonts already added to the atlas are not removed here.
        fonts.clear();

        if (bundledFontPath != null) {
            ImFont bundled = loadTTF(io, bundledFontPath, "JetBrains Mono");
            if (bundled != null) {
                // Registered first, so a user file with the same name is skipped by the
                // containsKey check.
                fonts.put("JetBrains Mono", bundled);
            }
        }

        if (fontDir != null) {
            File dir = new File(fontDir);
            if (!dir.exists()) {
                // Creates the directory so users have a place to drop fonts; a failed mkdirs
                // leaves listFiles null.
                dir.mkdirs();
            }

            // Filter and the suffix strip below are both case-insensitive.
            File[] ttfFiles = dir.listFiles((d, name) -> name.toLowerCase().endsWith(".ttf"));
            if (ttfFiles != null) {
                for (File ttf : ttfFiles) {
                    String name = ttf.getName().replaceFirst("(?i)\\.ttf$", "");
                    if (!fonts.containsKey(name)) {
                        ImFont font = loadTTF(io, ttf.getAbsolutePath(), name);
                        if (font != null) {
                            fonts.put(name, font);
                        }
                    }
                }
            }
        }
    }

    private static ImFont loadTTF(ImGuiIO io, String path, String name) {
        try {
            ImFontConfig cfg = new ImFontConfig();
            cfg.setOversampleH(2);
            cfg.setOversampleV(2);
            cfg.setPixelSnapH(false);

            // The range array must stay zero-terminated; ImGui reads pairs until it meets 0.
            ImFont font = io.getFonts().addFontFromFileTTF(path, FONT_SIZE, cfg, GLYPH_RANGES);
            // The config is released after the font is added, since the atlas keeps no use for it.
            cfg.destroy();
            return font;
        } catch (Exception e) {
            System.err.println("[SchImGui] Failed to load font '" + name + "': " + e.getMessage());
            return null;
        }
    }

    /**
     * Get a font by name. Returns null if not found.
     */
    public static ImFont getFont(String name) {
        return fonts.get(name);
    }

    /**
     * Get all loaded font names.
     */
    public static List<String> getFontNames() {
        return new ArrayList<>(fonts.keySet());
    }

    /**
     * Set the active font by name.
     */
    public static void setActiveFont(String name) {
        // Not checked against the loaded fonts; an unknown name makes getActiveFont return null.
        activeFontName = name;
    }

    /**
     * Get the currently active font. Returns null if no font is set.
     */
    public static ImFont getActiveFont() {
        if (activeFontName == null) return null;
        return fonts.get(activeFontName);
    }
}
