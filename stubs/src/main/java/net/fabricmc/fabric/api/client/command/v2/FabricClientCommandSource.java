// Stand-in for Fabric API's FabricClientCommandSource: who runs a client command (the player); feedback goes to
// the chat HUD as a client-side line.
package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.network.chat.Component;

public interface FabricClientCommandSource {
    void sendFeedback(Component message);
}
