/*
 * Adds a "Press F to navigate" line to the tooltip of items in the "Visitor's Logbook" container
 * whose plain name matches an NPC in NpcCache, and handles F to send the player toward that NPC.
 * The tooltip callback stores the hovered match in the static pendingNavigate and clears it first
 * on every tooltip. The key listener attached to each logbook screen at init reads that field. On
 * F it sets NpcFinder targets to the NPC's cached positions, then either reports tracking if the
 * player is already on that island or sends a warp command, and closes the screen.
 */
package brinerix.bax.features.farming;

import java.util.List;

import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenKeyboardEvents;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import org.lwjgl.glfw.GLFW;

import brinerix.bax.data.HypixelData;
import brinerix.bax.features.npc.NpcCache;
import brinerix.bax.features.npc.NpcData;
import brinerix.bax.features.npc.NpcFinder;
import brinerix.bax.module.BaxModule;
import brinerix.bax.utils.ChatUtils;
import brinerix.bax.utils.McClient;
import brinerix.bax.utils.StringUtils;

@BaxModule("Visitor Logbook")
public class VisitorLogbook {

    /**
     * Shared by the tooltip callback and the key handler; null means the item under the cursor, if
     * any, matched no NPC.
     */
    private static NpcData pendingNavigate = null;

    private static final String LOGBOOK_TITLE = "Visitor's Logbook";

    public VisitorLogbook() {
        ItemTooltipCallback.EVENT.register(this::onTooltip);
        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            if (!(screen instanceof AbstractContainerScreen)) return;
            if (!isLogbook(screen)) return;
            // A visitor hovered in an earlier logbook is no target in this one.
            pendingNavigate = null;
            // The listener is registered per screen instance, so it only fires while this logbook
            // is open.
            ScreenKeyboardEvents.allowKeyPress(screen).register((targetScreen, keyEvent) -> onKeyPress(targetScreen, keyEvent));
        });
    }

    private void onTooltip(ItemStack stack, Item.TooltipContext context, TooltipFlag flag, List<Component> lines) {
        // Cleared before any check, so a tooltip for a non-matching item, or a tooltip outside a
        // logbook, leaves nothing for F to act on.
        pendingNavigate = null;

        if (!HypixelData.isOnSkyblock()) return;
        if (!(McClient.screen() instanceof AbstractContainerScreen)) return;
        if (!isLogbook(McClient.screen())) return;

        // Color codes are stripped so the displayed name can be compared exactly against cached
        // NPC names.
        String name = StringUtils.noColorCodes(stack.getHoverName().getString());
        NpcData match = findExact(name);
        if (match == null) return;

        pendingNavigate = match;
        lines.add(Component.empty());
        lines.add(ChatUtils.prefixed("Press F to navigate"));
    }

    private boolean onKeyPress(Screen screen, KeyEvent event) {
        // Returning true lets other keys, and F with no match, reach the screen as usual;
        // returning false consumes the F press.
        if (event.key() != GLFW.GLFW_KEY_F || pendingNavigate == null) return true;
        NpcData npc = pendingNavigate;
        List<NpcData> positions = NpcCache.getPositions(npc.name(), npc.island());
        NpcFinder.setTargets(positions);
        if (NpcFinder.isOnTargetIsland(npc)) {
            // The suffix is pluralised only above one position: one gives "(1 location)", three
            // give "(3 locations)", and zero gives "(0 location)".
            ChatUtils.modMessage("Tracking " + npc.name() + " (" + positions.size() + " location" + (positions.size() > 1 ? "s" : "") + ")");
        } else {
            ChatUtils.sendCommand("warp " + npc.warpCommand());
            ChatUtils.modMessage("Warping to " + npc.name() + " on " + npc.island());
        }
        screen.onClose();
        return false;
    }

    private static boolean isLogbook(Screen screen) {
        // The whole title must equal the constant once color codes are removed, so titles with
        // extra text do not match.
        return LOGBOOK_TITLE.equals( StringUtils.noColorCodes(screen.getTitle().getString()));
    }

    private static NpcData findExact(String name) {
        return NpcCache.findByName(name);
    }
}
