package brinerix.schimgui;

import imgui.ImFontConfig;
import imgui.ImGui;
import imgui.ImGuiIO;
import imgui.gl3.ImGuiImplGl3;
import imgui.glfw.ImGuiImplGlfw;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.minecraft.client.Minecraft;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL30;
import org.lwjgl.opengl.GL33;

import brinerix.schimgui.font.FontManager;
import brinerix.schimgui.theme.ImGuiTheme;

/**
 * Internal ImGui lifecycle management.
 * <p>
 * Handles initialization, disposal, and provides access to core ImGui implementations.
 * Initialization is done lazily on the first ImGui render.
 */
public class ImGuiLoader {

    private static final ImGuiImplGlfw IMPL_GLFW = new ImGuiImplGlfw();
    private static final ImGuiImplGl3 IMPL_GL3 = new ImGuiImplGl3();
    private static boolean disposed = false;

    private static final String BUNDLED_FONT = "/assets/schimgui/fonts/JetBrainsMonoNerdFontPropo-Regular.ttf";

    /**
     * This is the base size at 1080p. updateScale multiplies it at draw time.
     */
    private static final float FONT_SIZE = 30f;

    public static ImGuiImplGlfw getImplGlfw() {
        return IMPL_GLFW;
    }

    public static ImGuiImplGl3 getImplGl3() {
        return IMPL_GL3;
    }

    /**
     * Initialize ImGui systems with the specified theme.
     * Called lazily on the first ImGui render.
     */
    public static void initialize(ImGuiTheme theme) {
        ImGui.createContext();

        ImGuiIO io = ImGui.getIO();
        // Passing a null ini filename turns off ImGui's persistence of window layout to disk.
        io.setIniFilename(null);

        // Load fonts via FontManager
        loadFont(io);

        // Initialize GLFW and OpenGL backends (no callbacks - we handle input manually)
        long windowHandle = Minecraft.getInstance().getWindow().handle();
        // Passing false installs no GLFW callbacks, which leaves Minecraft's own callbacks in
        // place. Input reaches ImGui through ImGuiInput and updateInput instead.
        IMPL_GLFW.init(windowHandle, false);

        // Reset GL state that Minecraft/LWJGL may have left dirty
        GL13.glActiveTexture(GL13.GL_TEXTURE0);
        GL33.glBindSampler(0, 0);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, 0);
        GL30.glBindVertexArray(0);
        GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, 0);
        GL15.glBindBuffer(GL15.GL_ELEMENT_ARRAY_BUFFER, 0);
        GL20.glUseProgram(0);
        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, 0);
        // Alignment 1 is set because the font atlas rows do not have to be 4-byte aligned.
        GL11.glPixelStorei(GL11.GL_UNPACK_ALIGNMENT, 1);
        GL11.glPixelStorei(GL11.GL_UNPACK_ROW_LENGTH, 0);
        GL11.glPixelStorei(GL11.GL_UNPACK_SKIP_PIXELS, 0);
        GL11.glPixelStorei(GL11.GL_UNPACK_SKIP_ROWS, 0);

        // GLSL 1.50 corresponds to an OpenGL 3.2 core context.
        IMPL_GL3.init("#version 150");

        // Apply theme (handles all ImGui defaults and overrides)
        theme.apply();

        // Apply initial scaling
        updateScale();
    }

    /**
     * Initialize FontManager with bundled font.
     * Falls back to ImGui's default font if nothing could be loaded.
     */
    private static void loadFont(ImGuiIO io) {
        // Extract bundled font from jar to temp directory
        String bundledFontPath = extractBundledFont();

        // Load all fonts with FontManager
        // Nerd Fonts are included in the bundled font
        FontManager.loadAll(io, bundledFontPath);

        // If nothing loaded, add default font as last resort
        if (FontManager.getFontNames().isEmpty()) {
            // This runs only when FontManager registered no fonts, so there is always at least one
            // font in the atlas.
            ImFontConfig fontConfig = new ImFontConfig();
            fontConfig.setSizePixels(26);
            io.getFonts().addFontDefault(fontConfig);
            // The config can be released as soon as the font has been added.
            fontConfig.destroy();
        }
    }

    /**
     * Extracts the bundled font from the JAR to a temp file.
     * ImGui can only load fonts from the file system, not from JAR resources.
     */
    private static String extractBundledFont() {
        try {
            try (InputStream is = ImGuiLoader.class.getResourceAsStream(BUNDLED_FONT)) {
                if (is == null) {
                    System.err.println("[SchImGui] Bundled font not found in jar: " + BUNDLED_FONT);
                    return null;
                }

                // Each call produces a uniquely named file, so REPLACE_EXISTING only overwrites
                // the empty file that was just created.
                Path tempFile = Files.createTempFile("schimgui-font-", ".ttf");
                // The file is deleted when the JVM exits normally, not on a crash.
                tempFile.toFile().deleteOnExit();
                Files.copy(is, tempFile, StandardCopyOption.REPLACE_EXISTING);

                return tempFile.toAbsolutePath().toString();
            }
        } catch (Exception e) {
            System.err.println("[SchImGui] Failed to extract bundled font: " + e.getMessage());
            return null;
        }
    }

    /**
     * Update font scale based on the window height.
     * Called every deferred frame to handle window size changes during runtime.
     */
    public static void updateScale() {
        int height = Minecraft.getInstance().getWindow().getHeight();

        // Scale based on resolution - 1080p is baseline (1.0x)
        float scale = height / 1080f;
        scale = Math.max(0.5f, Math.min(scale, 3.0f)); // Clamp between 50% and 300%

        ImGui.getIO().setFontGlobalScale(scale);
    }

    /**
     * Dispose all ImGui systems and cleanup resources.
     */
    public static void dispose() {
        // The disposed flag makes repeat calls harmless. Nothing resets it, so this class offers
        // no way to initialize again after disposal.
        if (!disposed) {
            IMPL_GL3.dispose();
            IMPL_GLFW.dispose();
            ImGui.destroyContext();
            disposed = true;
        }
    }
}
