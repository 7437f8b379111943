package brinerix.example;

import imgui.ImGui;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;

import org.lwjgl.glfw.GLFW;

import brinerix.schimgui.SchImGuiClient;
import brinerix.schimgui.config.ImGuiConfigScreen;
import brinerix.schimgui.screen.ImGuiOverlay;
import brinerix.schimgui.theme.LightTheme;

/**
 * A mod using schimgui: applies a theme, adds an overlay panel shown with F8, and opens an
 * annotation-driven config screen on its own key (O).
 */
public class ExampleClient implements ClientModInitializer {

    private static final ExampleConfig CONFIG = new ExampleConfig();
    private static int counter = 0;

    @Override
    public void onInitializeClient() {
        CONFIG.load();
        // The theme must be set before the first ImGui frame initialises schimgui.
        SchImGuiClient.init(new LightTheme());

        ImGuiOverlay.addPanel("example", () -> {
            if (!CONFIG.general.showPanel) return;
            ImGui.begin("Example Panel");
            ImGui.text("Counter: " + counter);
            if (ImGui.button("Add " + CONFIG.general.step)) {
                counter += CONFIG.general.step;
            }
            ImGui.end();
        });

        KeyMapping openConfig = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.schimgui-example.config", GLFW.GLFW_KEY_O,
                KeyMapping.Category.register(Identifier.parse("schimgui-example:main"))));
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (openConfig.consumeClick()) {
                client.setScreen(ImGuiConfigScreen.create(CONFIG, "Example Settings"));
            }
        });
    }
}
