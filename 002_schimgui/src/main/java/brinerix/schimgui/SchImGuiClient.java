package brinerix.schimgui;

import net.fabricmc.api.ClientModInitializer;

import brinerix.schimgui.screen.ImGuiOverlay;
import brinerix.schimgui.theme.DefaultTheme;
import brinerix.schimgui.theme.ImGuiTheme;

/**
 * SchImGui client-side initialization.
 * <p>
 * Handles ImGui context creation and lifecycle management.
 * ImGui is initialized lazily on first render to ensure GL context is ready.
 */
public class SchImGuiClient implements ClientModInitializer {

    /** Default theme, replaced when a consumer calls {@link #init}. */
    private static ImGuiTheme theme = new DefaultTheme();

    /** Guards against double-initialization and tracks lazy init. */
    private static boolean initialized = false;

    /**
     * Only the overlay is registered here. Creating a GL context-bound ImGui context is left until
     * the first render.
     */
    @Override
    public void onInitializeClient() {

        ImGuiOverlay.register();
    }

    /**
     * Configure SchImGui with a custom theme.
     * Most callers don't need this — the default theme is applied automatically.
     * Must be called before {@link #ensureInitialized()} triggers.
     */
    public static void init(ImGuiTheme customTheme) {
        // Has no effect once ensureInitialized has already run, because the theme is applied only
        // during initialization.
        theme = customTheme;
    }

    /**
     * Ensure ImGui is initialized. Called lazily on first render.
     */
    public static void ensureInitialized() {
        // Not synchronized, so it must be called from the render thread. If initialize throws, the
        // flag stays false and the next call tries again.
        if (!initialized) {
            ImGuiLoader.initialize(theme);
            initialized = true;
        }
    }

    /**
     * Get the current ImGui theme.
     */
    public static ImGuiTheme getTheme() {
        return theme;
    }

    /**
     * Check if ImGui has been initialized.
     */
    public static boolean isInitialized() {
        return initialized;
    }

}
