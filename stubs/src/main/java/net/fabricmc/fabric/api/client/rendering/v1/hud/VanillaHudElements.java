// Stand-in for Fabric API's VanillaHudElements: the ids of the vanilla HUD layers, in the order Gui draws them.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.List;
import net.minecraft.resources.Identifier;

/**
 * Fabric API's class also names more layers, such as the crosshair, status effects and subtitles,
 * which this stub omits, so attaching to those ids here throws.
 */
public final class VanillaHudElements {
    private VanillaHudElements() {}

    public static final Identifier HOTBAR = Identifier.withDefaultNamespace("hotbar");
    public static final Identifier ARMOR_BAR = Identifier.withDefaultNamespace("armor_bar");
    public static final Identifier HEALTH_BAR = Identifier.withDefaultNamespace("health_bar");
    public static final Identifier FOOD_BAR = Identifier.withDefaultNamespace("food_bar");
    public static final Identifier AIR_BAR = Identifier.withDefaultNamespace("air_bar");
    public static final Identifier INFO_BAR = Identifier.withDefaultNamespace("info_bar");
    public static final Identifier EXPERIENCE_LEVEL = Identifier.withDefaultNamespace("experience_level");
    public static final Identifier HELD_ITEM_TOOLTIP = Identifier.withDefaultNamespace("held_item_tooltip");
    public static final Identifier BOSS_BAR = Identifier.withDefaultNamespace("boss_bar");
    public static final Identifier OVERLAY_MESSAGE = Identifier.withDefaultNamespace("overlay_message");
    public static final Identifier TITLE_AND_SUBTITLE = Identifier.withDefaultNamespace("title_and_subtitle");
    public static final Identifier SCOREBOARD = Identifier.withDefaultNamespace("scoreboard");
    public static final Identifier CHAT = Identifier.withDefaultNamespace("chat");
    public static final Identifier PLAYER_LIST = Identifier.withDefaultNamespace("player_list");

    /** Draw order of the stand-in Gui; Fabric elements are attached around these. */
    public static final List<Identifier> ORDER = List.of(HOTBAR, ARMOR_BAR, HEALTH_BAR, FOOD_BAR, AIR_BAR, INFO_BAR,
            EXPERIENCE_LEVEL, HELD_ITEM_TOOLTIP, BOSS_BAR, OVERLAY_MESSAGE, TITLE_AND_SUBTITLE, SCOREBOARD, CHAT, PLAYER_LIST);
}
