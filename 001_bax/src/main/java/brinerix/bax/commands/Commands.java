/*
 * Registers the client chat commands /bax, /bax npc, /baxgui and /lava, plus /bax high when access
 * is allowed. Commands that open screens only store the screen in a shared static field; an
 * end-of-tick listener opens it and clears the field. /lava instead toggles the translucent lava
 * setting, saves it, applies it and reports the new state in chat.
 */
package brinerix.bax.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import brinerix.bax.BaxClient;
import brinerix.bax.config.BaxConfigScreen;
import brinerix.bax.features.fishing.TranslucentLava;
import brinerix.bax.features.highlight.HighlightConfig;
import brinerix.bax.features.highlight.HighlightSettingsScreen;
import brinerix.bax.features.npc.NpcFinderScreen;
import brinerix.bax.hud.HudEditorScreen;
import brinerix.bax.module.BaxModule;
import brinerix.bax.utils.AuthUtils;
import brinerix.bax.utils.McClient;

@BaxModule("Commands")
public class Commands {

    /**
     * Holds the screen queued by a command until it is opened, and is null when nothing is queued.
     * If two commands run in the same tick, the later screen replaces the earlier one.
     */
    private static Screen pendingScreen = null;

    public Commands() {
        // Commands are added each time this callback fires, using the dispatcher it passes in.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
            registerBaxCommand(dispatcher);
            registerBaxGuiCommand(dispatcher);
            registerLavaCommand(dispatcher);
            // Access is checked once, when commands are registered, so /bax high exists only if it
            // was allowed at that point.
            if (AuthUtils.isAllowed())
                registerHighCommand(dispatcher);
        });


        // Opens a queued screen at the end of the client tick instead of inside the command
        // callback. Clearing the field afterwards means each queued screen is shown only once.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (pendingScreen != null) {
                McClient.showScreen(pendingScreen);
                pendingScreen = null;
            }
        });
    }

    private void registerBaxCommand(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        dispatcher.register(LiteralArgumentBuilder.<FabricClientCommandSource>literal("bax")
                .executes(context -> {
                    // Returning 1 tells Brigadier the command succeeded; the screen itself opens
                    // at the next tick end.
                    pendingScreen = createConfigScreen();
                    return 1;
                })
                .then(LiteralArgumentBuilder.<FabricClientCommandSource>literal("npc")
                        .executes(context -> {
                            pendingScreen = new NpcFinderScreen();
                            return 1;
                        })));
    }

    private Screen createConfigScreen() {
        return new BaxConfigScreen(BaxClient.config);
    }

    private void registerBaxGuiCommand(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        dispatcher.register(LiteralArgumentBuilder.<FabricClientCommandSource>literal("baxgui")
                .executes(context -> {
                    pendingScreen = new HudEditorScreen(null);
                    return 1;
                }));
    }

    private void registerHighCommand(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        // Registering the literal bax a second time merges high into the same node as the plain
        // /bax and /bax npc branches.
        dispatcher.register(LiteralArgumentBuilder.<FabricClientCommandSource>literal("bax")
                .then(LiteralArgumentBuilder.<FabricClientCommandSource>literal("high")
                        .executes(context -> {
                            // Access is checked again when the command runs; if it is no longer
                            // allowed, the command returns 0 and queues nothing.
                            if (!AuthUtils.isAllowed()) return 0;
                            HighlightConfig.init();
                            HighlightConfig.get().save();
                            pendingScreen = new HighlightSettingsScreen();
                            return 1;
                        })));
    }

    private void registerLavaCommand(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        dispatcher.register(LiteralArgumentBuilder.<FabricClientCommandSource>literal("lava")
                .executes(context -> {
                    // Flips the flag, saves the config, then passes the new value to
                    // TranslucentLava.update. For example, true becomes false, is written out, and
                    // update(false) runs.
                    BaxClient.config.fishing.translucentLava.enabled = !BaxClient.config.fishing.translucentLava.enabled;
                    BaxClient.config.save();
                    TranslucentLava.update(BaxClient.config.fishing.translucentLava.enabled);
                    // §a and §c are Minecraft formatting codes for green and red. §8, §b and §7
                    // colour the bracketed prefix and the message text.
                    String status = BaxClient.config.fishing.translucentLava.enabled ? "§aenabled" : "§cdisabled";
                    context.getSource().sendFeedback(Component.literal("§8[§bBax§8] §7Translucent lava " + status));
                    return 1;
                }));
    }
}
