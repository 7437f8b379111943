package brinerix.schimgui;

import net.fabricmc.api.ModInitializer;

/**
 * SchImGui - ImGui library mod.
 * <p>
 * This is a library-only mod. It does not provide any in-game functionality by itself.
 * <p>
 * For client-side initialization, see {@link SchImGuiClient}.
 */
public class SchImGui implements ModInitializer {

    /**
     * Runs on both client and server but does nothing, so the mod does no work on a server.
     */
    @Override
    public void onInitialize() {
        // Library-only mod - no server-side initialization needed.
        // ImGui is initialized lazily on the client side in SchImGuiClient.
    }
}
