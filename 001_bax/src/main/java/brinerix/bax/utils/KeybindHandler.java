/*
 * registers two client key mappings under one bax category and, on each tick event, opens the
 * config screen or the npc finder screen when its key was pressed and no screen is open.
 */
package brinerix.bax.utils;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;

import org.lwjgl.glfw.GLFW;

import brinerix.bax.BaxClient;
import brinerix.bax.config.BaxConfigScreen;
import brinerix.bax.event.HandleEvent;
import brinerix.bax.event.types.BaxTickEvent;
import brinerix.bax.features.npc.NpcFinderScreen;
import brinerix.bax.module.BaxModule;

@BaxModule("Keybind Handler")
public class KeybindHandler {

    private final KeyMapping configKey;
    private final KeyMapping npcFinderKey;

    /**
     * registered once in the static initializer and shared by both mappings.
     */
    private static final KeyMapping.Category CATEGORY =
            KeyMapping.Category.register(Identifier.fromNamespaceAndPath("bax", "category"));

    public KeybindHandler() {
        configKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "Bax Config",
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_RIGHT_SHIFT,
                CATEGORY
        ));
        // starts unbound, so the user must assign a key before this can fire.
        npcFinderKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "NPC Finder",
                InputConstants.Type.KEYSYM,
                InputConstants.UNKNOWN.getValue(),
                CATEGORY
        ));
    }

    @HandleEvent
    public void onTick(BaxTickEvent event) {
        // consumeClick runs before the screen check, so a press made while another screen is open
        // is still consumed and dropped rather than kept for later.
        if (configKey.consumeClick() && McClient.screen() == null) {
            McClient.showScreen(new BaxConfigScreen(BaxClient.config));
        }

        if (npcFinderKey.consumeClick() && McClient.screen() == null) {
            McClient.showScreen(new NpcFinderScreen());
        }
    }
}
