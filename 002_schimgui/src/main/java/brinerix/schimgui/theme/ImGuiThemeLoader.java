/*
 * Builds ImGuiTheme instances from JSON held in a file, a classloader resource or a string, and
 * writes the result into the global ImGui style. Each factory returns a lambda, so reading and
 * parsing happen every time apply is called, not when the theme is created. A document may hold a
 * "colors" object and a "style" object. In "colors", keys name ImGuiCol slots and values are
 * RGB(A) arrays or hex strings; "style" holds sizes and spacings. Colors are written before style
 * values.
 */
package brinerix.schimgui.theme;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import imgui.ImGui;
import imgui.ImGuiStyle;
import imgui.flag.ImGuiCol;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImGuiThemeLoader {

    private static final Logger LOGGER = LoggerFactory.getLogger("SchImGui");
    private static final Gson GSON = new Gson();

    /**
     * Create a theme from an external JSON file path.
     */
    public static ImGuiTheme fromFile(Path path) {
        // Read and parse failures are logged and swallowed. Because colors are set one at a time,
        // a failure partway through leaves the earlier entries applied.
        return () -> {
            try {
                String json = Files.readString(path, StandardCharsets.UTF_8);
                applyJson(json);
            } catch (Exception e) {
                LOGGER.error("[SchImGui] Failed to load theme from {}", path, e);
            }
        };
    }

    /**
     * Create a theme from a classloader resource path.
     */
    public static ImGuiTheme fromResource(String resourcePath) {
        return () -> {
            // try-with-resources accepts a null stream, so a missing resource is logged and the
            // method returns without touching the style.
            try (InputStream is = ImGuiThemeLoader.class.getClassLoader().getResourceAsStream(resourcePath)) {
                if (is == null) {
                    LOGGER.error("[SchImGui] Theme resource not found: {}", resourcePath);
                    return;
                }
                JsonObject root = GSON.fromJson(new InputStreamReader(is, StandardCharsets.UTF_8), JsonObject.class);
                applyJsonObject(root);
            } catch (Exception e) {
                LOGGER.error("[SchImGui] Failed to load theme from resource {}", resourcePath, e);
            }
        };
    }

    /**
     * Create a theme from a raw JSON string.
     */
    public static ImGuiTheme fromJson(String json) {
        // Unlike the other two factories, nothing here is caught, so malformed JSON throws out of
        // apply to its caller.
        return () -> applyJson(json);
    }

    private static void applyJson(String json) {
        JsonObject root = GSON.fromJson(json, JsonObject.class);
        applyJsonObject(root);
    }

    private static void applyJsonObject(JsonObject root) {
        ImGuiStyle style = ImGui.getStyle();

        if (root.has("colors")) {
            JsonObject colors = root.getAsJsonObject("colors");
            for (Map.Entry<String, JsonElement> entry : colors.entrySet()) {
                String colorName = entry.getKey();
                int colIdx = resolveColorName(colorName);
                // Names that fail to resolve are skipped after resolveColorName logs them. Values
                // that parseColor rejects are skipped silently.
                if (colIdx < 0) {
                    continue;
                }
                float[] rgba = parseColor(entry.getValue());
                if (rgba != null) {
                    style.setColor(colIdx, rgba[0], rgba[1], rgba[2], rgba[3]);
                }
            }
        }

        if (root.has("style")) {
            JsonObject styleObj = root.getAsJsonObject("style");
            applyStyleVars(style, styleObj);
        }
    }

    private static int resolveColorName(String name) {
        try {
            // getField only matches public fields, so any public ImGuiCol constant name such as
            // "WindowBg" works as a key. The field is read with a null target, as for a static
            // field.
            Field field = ImGuiCol.class.getField(name);
            return field.getInt(null);
        } catch (NoSuchFieldException | IllegalAccessException ignored) {
            // Not an ImGuiCol field name, fall back to the long-form aliases below
        }

        // The long-form names below set the same slots as the short ImGuiCol names; for example,
        // "WindowBackground" and "WindowBg" both set ImGuiCol.WindowBg.
        return switch (name) {
            case "WindowBackground" -> ImGuiCol.WindowBg;
            case "ChildBackground" -> ImGuiCol.ChildBg;
            case "PopupBackground" -> ImGuiCol.PopupBg;
            case "FrameBackground" -> ImGuiCol.FrameBg;
            case "FrameBackgroundHovered" -> ImGuiCol.FrameBgHovered;
            case "FrameBackgroundActive" -> ImGuiCol.FrameBgActive;
            case "TitleBackground" -> ImGuiCol.TitleBg;
            case "TitleBackgroundActive" -> ImGuiCol.TitleBgActive;
            default -> {
                LOGGER.warn("[SchImGui] Unknown color name: {}", name);
                yield -1;
            }
        };
    }

    private static float[] parseColor(JsonElement element) {
        // An array needs at least three entries. A fourth entry sets alpha; without it, alpha is
        // 1.0.
        if (element.isJsonArray()) {
            JsonArray arr = element.getAsJsonArray();
            float r = arr.get(0).getAsFloat();
            float g = arr.get(1).getAsFloat();
            float b = arr.get(2).getAsFloat();
            float a = arr.size() > 3 ? arr.get(3).getAsFloat() : 1.0f;
            // If any of r, g or b exceeds 1, the array is read as 0–255, so [255, 128, 0] becomes
            // (1.0, 0.502, 0.0, 1.0). Alpha is scaled only when it also exceeds 1. [0.5, 0.5, 0.5,
            // 200] is not scaled at all and keeps alpha 200.
            if (r > 1.0f || g > 1.0f || b > 1.0f) {
                r /= 255f;
                g /= 255f;
                b /= 255f;
                if (a > 1.0f) a /= 255f;
            }
            return new float[]{r, g, b, a};
        }
        if (element.isJsonPrimitive() && element.getAsString().startsWith("#")) {
            return hexToRgba(element.getAsString());
        }
        // Any other value, such as a bare number or a string without a leading #, yields null.
        return null;
    }

    private static float[] hexToRgba(String hex) {
        // Every # is stripped, and at least six hex digits are then required. Eight digits supply
        // alpha, while seven make substring(6, 8) throw. For "#FF800080": r = 255/255 = 1.0, g =
        // 128/255 ≈ 0.502, b = 0, a ≈ 0.502.
        hex = hex.replace("#", "");
        int r = Integer.parseInt(hex.substring(0, 2), 16);
        int g = Integer.parseInt(hex.substring(2, 4), 16);
        int b = Integer.parseInt(hex.substring(4, 6), 16);
        int a = hex.length() > 6 ? Integer.parseInt(hex.substring(6, 8), 16) : 255;
        return new float[]{r / 255f, g / 255f, b / 255f, a / 255f};
    }

    /**
     * Only the keys checked below have any effect, and unknown style keys are ignored without a
     * warning. Pair values must be two-element [x, y] arrays.
     */
    private static void applyStyleVars(ImGuiStyle style, JsonObject obj) {
        if (obj.has("WindowRounding")) style.setWindowRounding(obj.get("WindowRounding").getAsFloat());
        if (obj.has("FrameRounding")) style.setFrameRounding(obj.get("FrameRounding").getAsFloat());
        if (obj.has("GrabRounding")) style.setGrabRounding(obj.get("GrabRounding").getAsFloat());
        if (obj.has("TabRounding")) style.setTabRounding(obj.get("TabRounding").getAsFloat());
        if (obj.has("ChildRounding")) style.setChildRounding(obj.get("ChildRounding").getAsFloat());
        if (obj.has("PopupRounding")) style.setPopupRounding(obj.get("PopupRounding").getAsFloat());
        if (obj.has("ScrollbarRounding")) style.setScrollbarRounding(obj.get("ScrollbarRounding").getAsFloat());
        if (obj.has("ScrollbarSize")) style.setScrollbarSize(obj.get("ScrollbarSize").getAsFloat());
        if (obj.has("GrabMinSize")) style.setGrabMinSize(obj.get("GrabMinSize").getAsFloat());
        if (obj.has("IndentSpacing")) style.setIndentSpacing(obj.get("IndentSpacing").getAsFloat());

        if (obj.has("WindowPadding")) {
            JsonArray arr = obj.getAsJsonArray("WindowPadding");
            style.setWindowPadding(arr.get(0).getAsFloat(), arr.get(1).getAsFloat());
        }
        if (obj.has("FramePadding")) {
            JsonArray arr = obj.getAsJsonArray("FramePadding");
            style.setFramePadding(arr.get(0).getAsFloat(), arr.get(1).getAsFloat());
        }
        if (obj.has("ItemSpacing")) {
            JsonArray arr = obj.getAsJsonArray("ItemSpacing");
            style.setItemSpacing(arr.get(0).getAsFloat(), arr.get(1).getAsFloat());
        }
        if (obj.has("ItemInnerSpacing")) {
            JsonArray arr = obj.getAsJsonArray("ItemInnerSpacing");
            style.setItemInnerSpacing(arr.get(0).getAsFloat(), arr.get(1).getAsFloat());
        }
    }
}
