// Stand-in for Minecraft's net.minecraft.client.gui.Gui: the in-game HUD. It owns the chat, the action bar, the
// title, the boss bars and the held item's name, and each frame draws its vanilla layers in VanillaHudElements order
// with the Fabric HUD elements attached before and after them. The vanilla layers draw only a rough outline of the real HUD.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.BossHealthOverlay;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.gui.contextualbar.ContextualBarRenderer;
import net.minecraft.client.gui.contextualbar.ExperienceBarRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.scores.DisplaySlot;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.PlayerScoreEntry;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import standin.ConsoleOut;

public class Gui {
    private static final int OVERLAY_TICKS = 60;
    private static final int DEFAULT_FADE_IN = 10;
    private static final int DEFAULT_STAY = 70;
    private static final int DEFAULT_FADE_OUT = 20;
    /** Ticks the held item's name shows after the selection changes; it fades out over the last ten. */
    private static final int ITEM_NAME_TICKS = 40;
    /** The layers extractPlayerHealth draws, in its order. */
    private static final List<Identifier> STATUS_ROWS = List.of(VanillaHudElements.ARMOR_BAR,
            VanillaHudElements.HEALTH_BAR, VanillaHudElements.FOOD_BAR, VanillaHudElements.AIR_BAR);

    private final Minecraft minecraft;
    private final ChatComponent chat = new ChatComponent();
    private final ExperienceBarRenderer experienceBar = new ExperienceBarRenderer();
    private final BossHealthOverlay bossOverlay = new BossHealthOverlay();
    private int toolHighlightTimer;
    private ItemStack lastToolHighlight = ItemStack.EMPTY;
    private Component overlayMessage;
    private int overlayTime;
    private Component title;
    private Component subtitle;
    private int titleTime;
    private int titleFadeIn = DEFAULT_FADE_IN;
    private int titleStay = DEFAULT_STAY;
    private int titleFadeOut = DEFAULT_FADE_OUT;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public ChatComponent getChat() {
        return chat;
    }

    public BossHealthOverlay getBossOverlay() {
        return bossOverlay;
    }

    /** The action bar. */
    public void setOverlayMessage(Component message, boolean animateColor) {
        ConsoleOut.line("ACTIONBAR", message.getString());
        overlayMessage = message;
        overlayTime = OVERLAY_TICKS;
    }

    /**
     * Shows a title for fade-in + stay + fade-out ticks, printed as "[TITLE] <text>", with the subtitle set before it
     * as "[SUBTITLE] <text>" when that is not empty (a subtitle only shows under a title).
     */
    public void setTitle(Component title) {
        ConsoleOut.line("TITLE", title.getString());
        if (subtitle != null && !subtitle.getString().isEmpty()) ConsoleOut.line("SUBTITLE", subtitle.getString());
        this.title = title;
        titleTime = titleFadeIn + titleStay + titleFadeOut;
    }

    /** Kept for the next title; a subtitle only shows under a title. */
    public void setSubtitle(Component subtitle) {
        this.subtitle = subtitle;
    }

    /** The next title's timing in ticks; a negative value keeps that part as it was. */
    public void setTimes(int fadeIn, int stay, int fadeOut) {
        if (fadeIn >= 0) titleFadeIn = fadeIn;
        if (stay >= 0) titleStay = stay;
        if (fadeOut >= 0) titleFadeOut = fadeOut;
    }

    public void clearTitles() {
        title = null;
        subtitle = null;
        titleTime = 0;
    }

    public void tick() {
        if (overlayTime > 0) overlayTime--;
        if (titleTime > 0 && --titleTime == 0) {
            title = null;
            subtitle = null;
        }
        chat.tick();
        tickSelectedItemName();
    }

    /** A newly held item (another item or another name) shows its name again; otherwise the time runs down. */
    private void tickSelectedItemName() {
        if (minecraft.player == null) return;
        ItemStack held = minecraft.player.getInventory().getSelectedItem();
        if (held.isEmpty()) {
            toolHighlightTimer = 0;
        } else if (lastToolHighlight.isEmpty() || !held.is(lastToolHighlight.getItem())
                || !held.getHoverName().getString().equals(lastToolHighlight.getHoverName().getString())) {
            toolHighlightTimer = ITEM_NAME_TICKS;
        } else if (toolHighlightTimer > 0) {
            toolHighlightTimer--;
        }
        lastToolHighlight = held;
    }

    /** Draws the HUD; only called while a level is loaded and the HUD is not hidden. */
    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        for (Identifier layer : VanillaHudElements.ORDER) {
            // The four status rows are drawn together by extractPlayerHealth, at the place of the first.
            if (layer.equals(VanillaHudElements.ARMOR_BAR)) extractPlayerHealth(graphics, deltaTracker);
            if (STATUS_ROWS.contains(layer)) continue;
            extractLayer(layer, graphics, deltaTracker, () -> extractVanillaLayer(layer, graphics, deltaTracker));
        }
    }

    /** One layer with the Fabric HUD elements attached before and after it. */
    private void extractLayer(Identifier layer, GuiGraphicsExtractor graphics, DeltaTracker deltaTracker, Runnable vanilla) {
        for (HudElementRegistry.Attached attached : HudElementRegistry.before(layer)) {
            graphics.setLayer(attached.id().toString());
            attached.element().extractRenderState(graphics, deltaTracker);
        }
        graphics.setLayer(layer.toString());
        vanilla.run();
        for (HudElementRegistry.Attached attached : HudElementRegistry.after(layer)) {
            graphics.setLayer(attached.id().toString());
            attached.element().extractRenderState(graphics, deltaTracker);
        }
    }

    /**
     * Mixin target (VanillaHudOffsetMixin, HEAD + RETURN): armor, hearts, food and air in one call, as in the game;
     * Fabric API wraps each row with the elements attached to its layer.
     */
    private void extractPlayerHealth(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        Player player = minecraft.player;
        int left = graphics.guiWidth() / 2 - 91;
        int right = graphics.guiWidth() / 2 + 91;
        int barsY = graphics.guiHeight() - 39;
        extractLayer(VanillaHudElements.ARMOR_BAR, graphics, deltaTracker, () -> {
            if (player != null) extractArmor(graphics, player, barsY, 1, 10, left);
        });
        extractLayer(VanillaHudElements.HEALTH_BAR, graphics, deltaTracker, () -> {
            if (player == null) return;
            int health = (int) Math.ceil(player.getHealth());
            extractHearts(graphics, player, left, barsY, 10, -1, player.getMaxHealth(), health, health, 0, false);
        });
        extractLayer(VanillaHudElements.FOOD_BAR, graphics, deltaTracker, () -> {
            if (player != null) extractFood(graphics, player, barsY, right);
        });
        extractLayer(VanillaHudElements.AIR_BAR, graphics, deltaTracker, () -> {
            if (player != null) extractAirBubbles(graphics, player, 10, barsY - 10, right);
        });
    }

    private void extractVanillaLayer(Identifier layer, GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        Player player = minecraft.player;
        int h = graphics.guiHeight();
        if (layer.equals(VanillaHudElements.HOTBAR)) {
            if (player != null) extractItemHotbar(graphics, deltaTracker);
        } else if (layer.equals(VanillaHudElements.INFO_BAR)) {
            experienceBar.extractBackground(graphics, deltaTracker);
            experienceBar.extractRenderState(graphics, deltaTracker);
        } else if (layer.equals(VanillaHudElements.EXPERIENCE_LEVEL)) {
            if (player != null) ContextualBarRenderer.extractExperienceLevel(graphics, minecraft.font, player.experienceLevel);
        } else if (layer.equals(VanillaHudElements.HELD_ITEM_TOOLTIP)) {
            extractSelectedItemName(graphics);
        } else if (layer.equals(VanillaHudElements.BOSS_BAR)) {
            bossOverlay.extractRenderState(graphics);
        } else if (layer.equals(VanillaHudElements.OVERLAY_MESSAGE)) {
            extractOverlayMessage(graphics, deltaTracker);
        } else if (layer.equals(VanillaHudElements.TITLE_AND_SUBTITLE)) {
            if (title != null && titleTime > 0) {
                centered(graphics, title.getString(), h / 2 - 20, 0xFFFFFFFF);
                if (subtitle != null) centered(graphics, subtitle.getString(), h / 2, 0xFFFFFFFF);
            }
        } else if (layer.equals(VanillaHudElements.SCOREBOARD)) {
            extractSidebar(graphics);
        } else if (layer.equals(VanillaHudElements.CHAT)) {
            extractChat(graphics);
        }
        // PLAYER_LIST is only drawn while the tab key is held; the stand-in never holds it.
    }

    /** Mixin target (VanillaHudOffsetMixin, HEAD + RETURN): the nine slots and their items. */
    private void extractItemHotbar(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        int left = graphics.guiWidth() / 2 - 91;
        int h = graphics.guiHeight();
        graphics.fill(left, h - 22, left + 182, h, 0x80000000);
        for (int i = 0; i < 9; i++) graphics.item(minecraft.player.getInventory().getItem(i), left + 3 + i * 20, h - 19);
    }

    /** Mixin target (SelectedItemNameMixin, HEAD + RETURN): the held item's name above the bars while its time lasts. */
    private void extractSelectedItemName(GuiGraphicsExtractor graphics) {
        if (toolHighlightTimer <= 0 || lastToolHighlight.isEmpty()) return;
        int alpha = Math.min(255, toolHighlightTimer * 256 / 10);
        centered(graphics, lastToolHighlight.getHoverName().getString(), graphics.guiHeight() - 59, alpha << 24 | 0xFFFFFF);
    }

    /** Mixin target (VanillaHudOffsetMixin, HEAD + RETURN): the action bar while its time lasts. */
    private void extractOverlayMessage(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        if (overlayMessage != null && overlayTime > 0) centered(graphics, overlayMessage.getString(), graphics.guiHeight() - 68, 0xFFFFFFFF);
    }

    /** Mixin target (HideHudMixin, HEAD cancellable): one row for the armor points, when any are worn. */
    private static void extractArmor(GuiGraphicsExtractor graphics, Player player, int y, int heartRows, int rowHeight, int x) {
        int armor = player.getArmorValue();
        if (armor > 0) graphics.fill(x, y - rowHeight * heartRows, x + 81, y - rowHeight * heartRows + 9, 0xFFC0C0C0);
    }

    /** Mixin target (HideHudMixin, HEAD cancellable): one bar for the row of hearts. */
    private void extractHearts(GuiGraphicsExtractor graphics, Player player, int x, int y, int rowHeight, int regenIndex,
                               float maxHealth, int health, int displayHealth, int absorption, boolean blinking) {
        int width = (int) Math.ceil(81 * Math.min(1f, health / Math.max(1f, maxHealth)));
        graphics.fill(x, y, x + width, y + 9, 0xFFFF1313);
    }

    /** Mixin target (HideHudMixin, HEAD cancellable): the food row, right-aligned. */
    private void extractFood(GuiGraphicsExtractor graphics, Player player, int y, int x) {
        graphics.fill(x - 81, y, x, y + 9, 0xFF9C6A33);
    }

    /** Mixin target (HideHudMixin, HEAD cancellable): the bubbles, while breath is short of the maximum. */
    private void extractAirBubbles(GuiGraphicsExtractor graphics, Player player, int heartRows, int y, int x) {
        if (player.getAirSupply() < player.getMaxAirSupply()) graphics.fill(x - 81, y, x, y + 9, 0xFF3F76E4);
    }

    private void centered(GuiGraphicsExtractor graphics, String text, int y, int color) {
        graphics.text(minecraft.font, text, (graphics.guiWidth() - minecraft.font.width(text)) / 2, y, color, true);
    }

    /** The SIDEBAR objective: title, then each score holder's name as its team shows it, top score first. */
    private void extractSidebar(GuiGraphicsExtractor graphics) {
        if (minecraft.level == null) return;
        Scoreboard scoreboard = minecraft.level.getScoreboard();
        Objective objective = scoreboard.getDisplayObjective(DisplaySlot.SIDEBAR);
        if (objective == null) return;
        Font font = minecraft.font;
        List<String> rows = new ArrayList<>();
        for (PlayerScoreEntry entry : scoreboard.listPlayerScores(objective)) {
            if (rows.size() == 15) break;
            PlayerTeam team = scoreboard.getPlayersTeam(entry.owner());
            rows.add(PlayerTeam.formatNameForTeam(team, Component.literal(entry.owner())).getString());
        }
        String heading = objective.getDisplayName().getString();
        int width = font.width(heading);
        for (String row : rows) width = Math.max(width, font.width(row));
        int height = (rows.size() + 1) * font.lineHeight;
        int right = graphics.guiWidth() - 1;
        int leftX = right - width - 2;
        int top = graphics.guiHeight() / 2 - height / 2;
        graphics.fill(leftX - 2, top, right, top + height, 0x50000000);
        graphics.text(font, heading, leftX + (width - font.width(heading)) / 2, top, 0xFFFFFFFF, false);
        for (int i = 0; i < rows.size(); i++) {
            graphics.text(font, rows.get(i), leftX, top + (i + 1) * font.lineHeight, 0xFFFFFFFF, false);
        }
    }

    /** Recent chat lines, newest at the bottom. */
    private void extractChat(GuiGraphicsExtractor graphics) {
        Font font = minecraft.font;
        List<ChatComponent.Line> visible = chat.visibleLines();
        int bottom = graphics.guiHeight() - 40;
        for (int i = 0; i < Math.min(10, visible.size()); i++) {
            int y = bottom - (i + 1) * font.lineHeight;
            graphics.fill(0, y, 320, y + font.lineHeight, 0x80000000);
            graphics.text(font, visible.get(i).message().getString(), 2, y, 0xFFFFFFFF, true);
        }
    }
}
