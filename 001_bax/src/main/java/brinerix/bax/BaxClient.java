/*
 * Client entry point that starts API authentication and a background NPC fetch, then loads the
 * config and applies its font. It registers the translucent lava and water fluid models, then
 * starts the event bridge and module manager.
 */
package brinerix.bax;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.client.Minecraft;

import brinerix.bax.config.BaxConfig;
import brinerix.bax.event.bridge.FabricEventBridge;
import brinerix.bax.features.fishing.TranslucentLava;
import brinerix.bax.features.fishing.TranslucentWater;
import brinerix.bax.module.ModuleManager;
import brinerix.bax.utils.BaxApiClient;
import brinerix.schimgui.font.FontManager;

public class BaxClient implements ClientModInitializer {

    public static BaxConfig config;
    public static Minecraft client = Minecraft.getInstance();


    @Override
    public void onInitializeClient() {
        BaxApiClient.initAuth();
        // The fetch runs on a virtual thread, so client startup does not wait for it to finish.
        Thread.startVirtualThread(BaxApiClient::fetchNpcs);

        FontManager.setFontDir("config/bax/fonts");
        // The config must be loaded before the next line, which reads the font name from it.
        config = new BaxConfig().loadConfig();
        FontManager.setActiveFont(config.general.font.fontName());

        TranslucentLava.registerFluidModel();
        TranslucentWater.registerFluidModel();

        FabricEventBridge.init();
        ModuleManager.init();
    }
}
