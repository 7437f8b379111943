package brinerix.bax.features.screen.commission;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemLore;

import brinerix.bax.BaxClient;
import brinerix.bax.features.mining.CommissionManager;
import brinerix.bax.features.screen.CustomHandledScreen;
import brinerix.bax.utils.ItemUtils;
import brinerix.bax.utils.StringUtils;

/**
 * Replaces the "Commissions" menu with one card per commission: the objective, its progress and a
 * bar. Clicking a card clicks the commission's slot (claims a finished one). The commissions read
 * here feed {@link CommissionManager} while the menu is open.
 *
 * <p>A commission item is named "Commission #n". Its first lore line that is neither blank nor
 * generic is the objective as the tab list names it ("Mithril Miner"); a line holding "xx%" gives
 * the progress, and a "COMPLETED" line marks it done.
 */
public class CommissionScreen extends CustomHandledScreen {

    private static final String ITEM_PREFIX = "Commission #";
    private static final String COMPLETED = "COMPLETED";
    /**
     * The last percentage on a line wins, so "Progress: 45.5%" gives 45.5.
     */
    private static final Pattern PERCENT = Pattern.compile("(\\d+(?:\\.\\d+)?)%");

    private static final int CARD_W = 110;
    private static final int CARD_H = 44;
    private static final int CARD_GAP = 6;
    private static final int INV_GAP = 28;

    private static final int COMPLETED_COLOR = 0xFF32CD32;
    private static final int BAR_BG = 0xFF0C0C14;
    private static final int BAR_FILL = 0xFFFF9000;

    /**
     * One card: the commission, the container slot it came from and the item behind it.
     */
    record Card(int slot, CommissionData data, ItemStack stack) {}

    private final List<Card> cards = new ArrayList<>();
    /**
     * Lore lines every commission on the menu repeats, dropped from tooltips when "Hide Tooltip
     * Bloat" is on.
     */
    private Set<String> genericLines = Set.of();

    private int cardsX, cardsY;
    private int invX, invY;

    public CommissionScreen(ChestMenu menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title);
    }

    @Override
    protected void init() {
        CommissionManager.onGuiOpened();
        super.init();
        layout();
    }

    @Override
    protected void onInventoryChanged() {
        List<ItemStack> items = new ArrayList<>();
        List<Integer> slots = new ArrayList<>();
        for (int i = 0; i < getContainerSlotCount(); i++) {
            ItemStack stack = getSlotStack(i);
            if (isCommissionItem(stack)) {
                items.add(stack);
                slots.add(i);
            }
        }
        genericLines = genericLines(items);

        cards.clear();
        List<CommissionData> parsed = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            CommissionData data = parseItem(items.get(i), genericLines);
            // An item without an objective line is not a commission the HUD can show.
            if (data.name.isEmpty()) continue;
            cards.add(new Card(slots.get(i), data, items.get(i)));
            parsed.add(data);
        }
        // A menu whose commission items have not arrived yet must not wipe what is known.
        if (!parsed.isEmpty()) {
            CommissionManager.updateFromGui(parsed);
        }
        layout();
    }

    private void layout() {
        int count = Math.max(1, cards.size());
        int rowW = count * CARD_W + (count - 1) * CARD_GAP;
        int panelW = Math.max(rowW, 162) + 8;
        int panelH = CARD_H + 8 + INV_GAP + 96;
        updateBounds(panelW, panelH);
        cardsX = (this.width - rowW) / 2;
        cardsY = topPos;
        invX = (this.width - 162) / 2;
        // Below the cards, after the 16 px inventory title strip.
        invY = cardsY + CARD_H + INV_GAP;
        positionPlayerInventory(invX, invY);
    }

    // ---- Parsing ----

    static boolean isCommissionItem(ItemStack stack) {
        if (stack == null || stack.isEmpty()) return false;
        return StringUtils.noColorCodes(stack.getHoverName().getString()).trim().startsWith(ITEM_PREFIX);
    }

    /**
     * Reads one commission item. Lines in {@code generic} are skipped when looking for the
     * objective, so a shared heading is never taken for it.
     */
    static CommissionData parseItem(ItemStack stack, Set<String> generic) {
        CommissionData data = new CommissionData();
        for (String line : cleanLore(stack)) {
            if (line.isEmpty() || generic.contains(line)) continue;
            if (line.equalsIgnoreCase(COMPLETED)) {
                data.completed = true;
                data.progress = 1f;
                // The tab list's word for a finished commission, so both sources read alike.
                data.progressText = "DONE";
                continue;
            }
            Matcher m = PERCENT.matcher(line);
            String percent = null;
            while (m.find()) percent = m.group(1);
            if (percent != null) {
                if (!data.completed) {
                    try {
                        float pct = Float.parseFloat(percent);
                        data.progress = Math.min(pct / 100f, 1f);
                        data.progressText = percent + "%";
                    } catch (NumberFormatException ignored) {}
                }
                continue;
            }
            if (data.name.isEmpty()) {
                data.name = line;
            }
        }
        return data;
    }

    /**
     * The non-blank lore lines that every item repeats. With fewer than two commissions nothing
     * counts as generic, because nothing can be compared.
     */
    static Set<String> genericLines(List<ItemStack> items) {
        if (items.size() < 2) return Set.of();
        Set<String> common = null;
        for (ItemStack stack : items) {
            Set<String> lines = new HashSet<>(cleanLore(stack));
            lines.remove("");
            if (common == null) {
                common = lines;
            } else {
                common.retainAll(lines);
            }
        }
        return common;
    }

    private static List<String> cleanLore(ItemStack stack) {
        List<String> lines = new ArrayList<>();
        ItemLore lore = ItemUtils.getLore(stack);
        if (lore == null) return lines;
        for (Component line : lore.lines()) {
            lines.add(StringUtils.noColorCodes(line.getString()).trim());
        }
        return lines;
    }

    /**
     * The name, then the lore without the generic lines when "Hide Tooltip Bloat" is on; blank lines
     * left next to each other by the removal are merged.
     */
    static List<Component> tooltip(List<Component> full, Set<String> generic, boolean hideBloat) {
        if (!hideBloat || generic.isEmpty()) return full;
        List<Component> kept = new ArrayList<>();
        boolean lastBlank = false;
        for (int i = 0; i < full.size(); i++) {
            Component line = full.get(i);
            String clean = StringUtils.noColorCodes(line.getString()).trim();
            // Index 0 is the item name, which is kept even if it repeated.
            if (i > 0 && generic.contains(clean)) continue;
            boolean blank = clean.isEmpty();
            if (blank && lastBlank) continue;
            kept.add(line);
            lastBlank = blank;
        }
        return kept;
    }

    @Override
    protected List<Component> getTooltipFromContainerItem(ItemStack stack) {
        return tooltip(super.getTooltipFromContainerItem(stack), genericLines,
                BaxClient.config.mining.commissions.hideTooltipBloat);
    }

    // ---- Rendering ----

    @Override
    public void extractContents(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        drawPlayerInventoryBackground(context, invX, invY);
        // The vanilla pass draws the player's items at the positions set in layout(); the
        // commission slots stay hidden.
        extractVanillaContents(context, mouseX, mouseY, delta);
    }

    @Override
    protected void renderCustomContent(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        context.text(font, title, cardsX, cardsY - 12, 0xFFCCCCDD, false);
        Card hovered = null;
        for (int i = 0; i < cards.size(); i++) {
            Card card = cards.get(i);
            int x = cardX(i);
            drawVanillaPanel(context, x, cardsY, CARD_W, CARD_H);
            CommissionData data = card.data();
            String label = data.commissionType.isEmpty() ? data.name : data.commissionType;
            int color = data.completed ? COMPLETED_COLOR : BaxClient.config.general.accentColor;
            context.text(font, label, x + 5, cardsY + 6, color, false);
            String progress = data.completed ? COMPLETED : data.progressText;
            context.text(font, progress, x + 5, cardsY + 18, 0xFFE0E0E0, false);

            // Progress bar along the bottom of the card.
            int barX = x + 5, barY = cardsY + CARD_H - 10, barW = CARD_W - 10;
            context.fill(barX, barY, barX + barW, barY + 4, BAR_BG);
            int fillW = Math.round(barW * Math.min(Math.max(data.progress, 0f), 1f));
            if (fillW > 0) {
                context.fill(barX, barY, barX + fillW, barY + 4, data.completed ? COMPLETED_COLOR : BAR_FILL);
            }

            if (isOverCard(i, mouseX, mouseY)) {
                context.fill(x + 1, cardsY + 1, x + CARD_W - 1, cardsY + CARD_H - 1, 0x20FFFFFF);
                hovered = card;
            }
        }
        if (hovered != null) {
            context.setComponentTooltipForNextFrame(font, getTooltipFromContainerItem(hovered.stack()), mouseX, mouseY);
        }
    }

    private int cardX(int index) {
        return cardsX + index * (CARD_W + CARD_GAP);
    }

    private boolean isOverCard(int index, double mouseX, double mouseY) {
        int x = cardX(index);
        return mouseX >= x && mouseX < x + CARD_W && mouseY >= cardsY && mouseY < cardsY + CARD_H;
    }

    // ---- Input ----

    @Override
    protected boolean onCustomClick(double mouseX, double mouseY) {
        for (int i = 0; i < cards.size(); i++) {
            if (isOverCard(i, mouseX, mouseY)) {
                clickSlot(cards.get(i).slot());
                return true;
            }
        }
        return false;
    }

    @Override
    public void removed() {
        super.removed();
        // Starts the delay after which the tab list is compared with what the menu showed.
        CommissionManager.onGuiClosed();
    }
}
