/*
 * Keeps a copy of the player's four equipment items, read from the container screen titled
 * SCREEN_TITLE, and draws them as a HUD strip of slots laid out horizontally or vertically. onTick
 * loads the last saved items from a JSON file once a world is present, reads the menu after the
 * screen has been open three ticks, and writes the file when that screen closes. A disconnect
 * listener registered in the constructor also saves. Drawing is split: renderAt draws background,
 * border and slot squares under a scaled pose, then renderOverlay places items at positions scaled
 * by hand. A second tick handler copies a chosen color preset into the config.
 */
package brinerix.bax.features.combat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.resources.RegistryOps;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import brinerix.bax.Bax;
import brinerix.bax.BaxClient;
import brinerix.bax.config.BaxConfig;
import brinerix.bax.event.HandleEvent;
import brinerix.bax.event.types.BaxTickEvent;
import brinerix.bax.event.types.HudRenderEvent;
import brinerix.bax.hud.HudElement;
import brinerix.bax.module.BaxModule;
import brinerix.bax.utils.DataPaths;
import brinerix.bax.utils.McClient;
import brinerix.bax.utils.StringUtils;
import brinerix.bax.utils.render.ItemRenderUtils;

@BaxModule(value = "Equipment Display")
public class EquipmentDisplay extends HudElement {
	
	// layout
	private static final int PADDING = 4;
	/**
	 * Each slot cell is 18 pixels wide, and the 16-pixel item square sits one pixel in from the
	 * cell's top-left corner.
	 */
	private static final int SLOT_SIZE = 18;
	private static final int ITEM_SIZE = 16;
	
	// slot count
	private static final int SLOT_COUNT = 4;
	
	// corner radius: 0.0 = sharp, 0.5 = subtle, 1.0 = fully round
	private static final float CORNER_RADIUS = 0.5f;
	
	// equipment slot indices in the equipment menu
	private static final int[] EQUIPMENT_SLOTS = {10, 19, 28, 37};
	
	// equipment page title
	private static final String SCREEN_TITLE = "Your Equipment and Stats";
	
	// disk
	private static final Path SAVE_PATH = DataPaths.EQUIPMENT;
	
	// state
	private final ItemStack[] equipment = new ItemStack[SLOT_COUNT];
	/**
	 * This is set before the first load attempt, so a missing or unreadable file is not retried
	 * for the rest of the session.
	 */
	private boolean loadedFromDisk = false;
	/**
	 * Holds the previous tick's screen state; a change from true to false triggers a save.
	 */
	private boolean wasEquipmentScreen = false;
	
	// ticks since screen opened
	private int screenOpenTicks = 0;
	
	public EquipmentDisplay() {
		super("equipment_display", "Equipment Display", PADDING, PADDING);
		for (int i = 0; i < SLOT_COUNT; i++) {
			// Slots start as EMPTY rather than null, because hasEquipment and renderOverlay call
			// isEmpty on every element.
			equipment[i] = ItemStack.EMPTY;
		}
		
		ClientPlayConnectionEvents.DISCONNECT.register((handler, minecraft) -> {
			// Covers leaving while the equipment screen is still open, when onTick never sees the
			// close; saveToDisk still returns early if no level is loaded at that point.
			saveToDisk();
		});
	}
	
	// hud positioning
	
	@Override
	public boolean isEnabled() {
		return BaxClient.config.misc.equipmentDisplay.enabled;
	}
	
	@Override
	public int getContentWidth() {
		return BaxClient.config.misc.equipmentDisplay.vertical
			? SLOT_SIZE
			: SLOT_COUNT * SLOT_SIZE;
	}
	
	@Override
	public int getContentHeight() {
		return BaxClient.config.misc.equipmentDisplay.vertical
			? SLOT_COUNT * SLOT_SIZE
			: SLOT_SIZE;
	}
	
	@Override
	public void renderContent(GuiGraphicsExtractor context, int x, int y) {
		BaxConfig.Misc.EquipmentDisplay eq = BaxClient.config.misc.equipmentDisplay;
		for (int i = 0; i < SLOT_COUNT; i++) {
			int col = eq.vertical ? 0 : i;
			int row = eq.vertical ? i : 0;
			// No PADDING is added here, unlike drawHud, so slots sit relative to the given origin.
			int slotX = x + col * SLOT_SIZE + 1;
			int slotY = y + row * SLOT_SIZE + 1;
			if (eq.roundedCorners) {
				drawRectWithCutCorners(context, slotX, slotY, ITEM_SIZE, ITEM_SIZE, 1, eq.slotColor);
			} else {
				context.fill(slotX, slotY, slotX + ITEM_SIZE, slotY + ITEM_SIZE, eq.slotColor);
			}
		}
	}
	
	// editor preview
	
	@Override
	public void renderAt(GuiGraphicsExtractor context, int screenX, int screenY) {
		float scale = getScale();
		int pw = getPreviewWidth();
		int ph = getPreviewHeight();
		
		// scaled pose for backgrounds, borders and slots
		if (scale != 1.0f) {
			context.pose().pushMatrix();
			// Translating first and then drawing at 0,0 makes the scale act around screenX,
			// screenY rather than around the screen origin.
			context.pose().translate(screenX, screenY);
			context.pose().scale(scale, scale);
			drawHud(context, 0, 0, pw, ph);
			context.pose().popMatrix();
		} else {
			drawHud(context, screenX, screenY, pw, ph);
		}
		
		// scaled items
		renderOverlay(context, screenX, screenY, scale);
	}
	
	private void drawHud(GuiGraphicsExtractor context, int x, int y, int w, int h) {
		BaxConfig.Misc.EquipmentDisplay eq = BaxClient.config.misc.equipmentDisplay;
		boolean rounded = eq.roundedCorners;
		
		if (rounded) {
			fillRoundedRect(context, x, y, w, h, CORNER_RADIUS, eq.backgroundColor);
		} else {
			context.fill(x, y, x + w, y + h, eq.backgroundColor);
		}
		
		// The border is drawn only when the color's alpha byte is nonzero, so a fully transparent
		// border skips the work.
		if ((eq.borderColor >>> 24) > 0) {
			if (rounded) {
				drawRoundedRectOutline(context, x, y, w, h, CORNER_RADIUS, 1, eq.borderColor);
			} else {
				context.fill(x, y, x + w, y + 1, eq.borderColor);
				context.fill(x, y + h - 1, x + w, y + h, eq.borderColor);
				// The side strips run from y + 1 to y + h - 1, so corner pixels are not filled
				// twice, which would darken translucent borders.
				context.fill(x, y + 1, x + 1, y + h - 1, eq.borderColor);
				context.fill(x + w - 1, y + 1, x + w, y + h - 1, eq.borderColor);
			}
		}
		
		for (int i = 0; i < SLOT_COUNT; i++) {
			int col = eq.vertical ? 0 : i;
			int row = eq.vertical ? i : 0;
			// For example, a horizontal layout with slot 2 at x = 0 gives 0 + 4 + 36 + 1 = 41.
			int slotX = x + PADDING + col * SLOT_SIZE + 1;
			int slotY = y + PADDING + row * SLOT_SIZE + 1;
			if (rounded) {
				drawRectWithCutCorners(context, slotX, slotY, ITEM_SIZE, ITEM_SIZE, 1, eq.slotColor);
			} else {
				context.fill(slotX, slotY, slotX + ITEM_SIZE, slotY + ITEM_SIZE, eq.slotColor);
			}
		}
	}
	
	@Override
	protected void renderOverlay(GuiGraphicsExtractor context, int screenX, int screenY, float scale) {
		BaxConfig.Misc.EquipmentDisplay eq = BaxClient.config.misc.equipmentDisplay;
		for (int i = 0; i < SLOT_COUNT; i++) {
			if (!equipment[i].isEmpty()) {
				int col = eq.vertical ? 0 : i;
				int row = eq.vertical ? i : 0;
				// Offsets are computed in unscaled units and then multiplied, so items land on the
				// slots drawn under the scaled pose; for example, scale 1.5 and horizontal slot 2
				// give (4 + 36 + 1) * 1.5 = 61.5, rounded to 62.
				int itemX = screenX + Math.round((PADDING + col * SLOT_SIZE + 1) * scale);
				int itemY = screenY + Math.round((PADDING + row * SLOT_SIZE + 1) * scale);
				ItemRenderUtils.renderItem(context, equipment[i], itemX, itemY, scale);
			}
		}
	}
	
	// game hud
	
	@HandleEvent
	public void onHudRender(HudRenderEvent event) {
		// Nothing is drawn until at least one slot holds an item, whether read from the menu or
		// loaded from disk.
		if (!shouldRender() || !hasEquipment()) {
			return;
		}
		renderHud(event.getContext(), McClient.scaledWidth(), McClient.scaledHeight());
	}
	
	// theme preset detection - auto-apply colors when user picks a preset
	
	@HandleEvent
	public void onPresetCheck(BaxTickEvent event) {
		BaxConfig.Misc.EquipmentDisplay eq = BaxClient.config.misc.equipmentDisplay;
		// Comparing against the last applied preset applies each selection only once, so colors
		// edited by hand afterward survive until the preset changes again. The config is saved so
		// the marker persists.
		if (eq.colorPreset != eq.lastAppliedPreset) {
			applyPreset(eq);
			eq.lastAppliedPreset = eq.colorPreset;
			BaxClient.config.save();
		}
	}
	
	private static void applyPreset(BaxConfig.Misc.EquipmentDisplay eq) {
		switch (eq.colorPreset) {
			case DEFAULT:
				eq.backgroundColor = 0x80000000;
				eq.borderColor = 0x00000000;
				eq.slotColor = 0x20FFFFFF;
				eq.roundedCorners = false;
				break;
			case DARK_MODE:
				eq.backgroundColor = 0xFF1C1C1C;
				eq.borderColor = 0xFF434343;
				eq.slotColor = 0xFF282828;
				eq.roundedCorners = true;
				break;
			case CLASSIC:
				eq.backgroundColor = 0x235955D9;
				eq.borderColor = 0x7F000000;
				eq.slotColor = 0x4C000000;
				eq.roundedCorners = false;
				break;
			case CATPPUCCIN:
				eq.backgroundColor = 0xF21E1E2E;
				eq.borderColor = 0xFF89B4FA;
				eq.slotColor = 0xB2313244;
				eq.roundedCorners = true;
				break;
			case GRUVBOX:
				eq.backgroundColor = 0xE5282828;
				eq.borderColor = 0xFFFE8019;
				eq.slotColor = 0xA53C3836;
				eq.roundedCorners = true;
				break;
			case MONOKAI:
				eq.backgroundColor = 0xEA272822;
				eq.borderColor = 0xFFF92672;
				eq.slotColor = 0xB249483E;
				eq.roundedCorners = true;
				break;
			case DRACULA:
				eq.backgroundColor = 0xF2282A36;
				eq.borderColor = 0xFFBD93F9;
				eq.slotColor = 0xBF44475A;
				eq.roundedCorners = true;
				break;
			// An unlisted preset leaves the colors untouched but is still recorded as applied by
			// onPresetCheck.
			default:
				break;
		}
	}
	
	// screen detection + equipment reading
	
	@HandleEvent
	public void onTick(BaxTickEvent event) {
		if (!isEnabled()) {
			return;
		}
		
		// This runs on every enabled tick but does work only once, after a level exists, because
		// item decoding needs the level's registry access.
		loadIfNeeded();
		
		boolean isEquipmentScreen = false;
		
		if (McClient.screen() instanceof AbstractContainerScreen<?> screen) {
			// Color codes are stripped and whitespace is trimmed before the exact title
			// comparison.
			String title = StringUtils.noColorCodes(screen.getTitle().getString()).trim();
			if (title.equals(SCREEN_TITLE)) {
				isEquipmentScreen = true;
				// Counts consecutive ticks on this screen; from the third tick on, items are
				// re-read every tick, so later changes in the open menu are picked up.
				screenOpenTicks++;
				
				// wait 3 ticks before reading items
				if (screenOpenTicks >= 3) {
					readEquipmentFromMenu();
				}
			}
		}
		
		// screen closed? save
		if (!isEquipmentScreen) {
			if (wasEquipmentScreen) {
				// Saves once, on the transition from the equipment screen to any other screen or
				// to none.
				saveToDisk();
			}
			// Resetting the counter makes each reopening wait its own three ticks.
			screenOpenTicks = 0;
		}
		
		wasEquipmentScreen = isEquipmentScreen;
	}
	
	private void readEquipmentFromMenu() {
		if (client.player == null) {
			return;
		}
		
		AbstractContainerMenu menu = client.player.containerMenu;
		
		// menu must have all equipment slots
		for (int slotIndex : EQUIPMENT_SLOTS) {
			// Returns before any slots.get call could go out of range when the current menu has
			// fewer slots than the largest equipment index.
			if (slotIndex >= menu.slots.size()) return;
		}
		
		// don't overwrite stored data with an all-empty menu
		boolean anyLoaded = false;
		for (int slotIndex : EQUIPMENT_SLOTS) {
			if (!menu.slots.get(slotIndex).getItem().isEmpty()) {
				anyLoaded = true;
				break;
			}
		}
		if (!anyLoaded) return;
		
		// copy each equipment slot - real items stored, placeholders replaced with empty
		for (int i = 0; i < SLOT_COUNT; i++) {
			ItemStack stack = menu.slots.get(EQUIPMENT_SLOTS[i]).getItem();
			// Copying detaches the stored stack from the menu slot, so later changes to that slot
			// do not alter it.
			equipment[i] = isPlaceholder(stack) ? ItemStack.EMPTY : stack.copy();
		}
	}
	
	private boolean isPlaceholder(ItemStack stack) {
		if (stack.isEmpty()) {
			return true;
		}
		String name = StringUtils.noColorCodes(stack.getHoverName().getString());
		// The match is a case-sensitive substring test on the stripped name, so any item whose
		// name merely contains either word is also stored as empty.
		return name.contains("Empty") || name.contains("Locked");
	}
	
	private boolean hasEquipment() {
		for (ItemStack stack : equipment) {
			if (!stack.isEmpty()) {
				return true;
			}
		}
		return false;
	}
	
	// persistence
	
	private void loadIfNeeded() {
		if (loadedFromDisk) {
			return;
		}
		if (client.level == null) {
			return;
		}
		
		loadedFromDisk = true;
		
		if (!Files.exists(SAVE_PATH)) {
			return;
		}
		
		try {
			String json = Files.readString(SAVE_PATH);
			JsonArray arr = JsonParser.parseString(json).getAsJsonArray();
			
			// RegistryOps ties the codec to the world's registries, which is why loading waits for
			// client.level.
			RegistryOps<JsonElement> ops = RegistryOps.create(JsonOps.INSTANCE, client.level.registryAccess());
			
			// Only the first SLOT_COUNT entries are used, and a shorter array leaves the remaining
			// slots as they were. A stack that fails to parse becomes EMPTY instead of aborting
			// the load.
			for (int i = 0; i < Math.min(arr.size(), SLOT_COUNT); i++) {
				JsonElement el = arr.get(i);
				if (el.isJsonNull()) {
					equipment[i] = ItemStack.EMPTY;
				} else {
					equipment[i] = ItemStack.CODEC
						.parse(ops, el)
						.result()
						.orElse(ItemStack.EMPTY);
				}
			}
		} catch (Exception e) {
			// Any read or parse error is logged. Because loadedFromDisk is already true, slots
			// parsed before the error keep their values and no retry happens.
			Bax.LOGGER.error("equipment load fail", e);
		}
	}
	
	private void saveToDisk() {
		// Skipping an all-empty state means a session that read nothing never overwrites the saved
		// file.
		if (client.level == null || !hasEquipment()) {
			return;
		}
		
		try {
			RegistryOps<JsonElement> ops = RegistryOps.create(JsonOps.INSTANCE, client.level.registryAccess());
			JsonArray arr = new JsonArray();
			
			for (ItemStack stack : equipment) {
				if (stack.isEmpty()) {
					arr.add(JsonNull.INSTANCE);
				} else {
					ItemStack.CODEC
						.encodeStart(ops, stack)
						.result()
						.ifPresentOrElse(arr::add, () -> arr.add(JsonNull.INSTANCE));
				}
			}
			
			Files.createDirectories(SAVE_PATH.getParent());
			Gson gson = new GsonBuilder().setPrettyPrinting().create();
			Files.writeString(SAVE_PATH, gson.toJson(arr));
		} catch (Exception e) {
			Bax.LOGGER.error("equipment save fail", e);
		}
	}
	
	// rounded rect rendering
	
	private static void fillRoundedRect(GuiGraphicsExtractor ctx, int x, int y, int w, int h, float radius, int color) {
		int minDim = Math.min(w, h);
		// For example, w = 80, h = 26 and radius 0.5 give cr = (int)(26 * 0.5 * 0.5) = 6, and the
		// cap at minDim / 2 = 13 keeps opposite corners from overlapping.
		int cr = (int) (minDim * radius * 0.5f);
		cr = Math.min(cr, minDim / 2);
		
		// cross shape (center + 4 arms)
		ctx.fill(x + cr, y + cr, x + w - cr, y + h - cr, color);
		ctx.fill(x + cr, y, x + w - cr, y + cr, color);
		ctx.fill(x + cr, y + h - cr, x + w - cr, y + h, color);
		ctx.fill(x, y + cr, x + cr, y + h - cr, color);
		ctx.fill(x + w - cr, y + cr, x + w, y + h - cr, color);
		
		// 4 corner quarter-circles
		fillCorner(ctx, x, y, cr, color, 1);
		fillCorner(ctx, x + w - cr, y, cr, color, 2);
		fillCorner(ctx, x, y + h - cr, cr, color, 4);
		// Corner codes are 1 top-left, 2 top-right, 3 bottom-right and 4 bottom-left; each code
		// picks the direction distances are measured inside its square.
		fillCorner(ctx, x + w - cr, y + h - cr, cr, color, 3);
	}
	
	private static void fillCorner(GuiGraphicsExtractor ctx, int cx, int cy, int r, int color, int corner) {
		for (int dx = 0; dx < r; dx++) {
			for (int dy = 0; dy < r; dy++) {
				int checkX = 0, checkY = 0;
				
				switch (corner) {
					// checkX, checkY is the pixel's offset from the square's inner corner, the one
					// touching the cross. For corner 1 with r = 6, pixel (0, 0) maps to (5, 5) at
					// distance 7.07 > 6 and stays empty, while (0, 2) maps to (5, 3) at 5.83 and
					// is filled.
					case 1 -> { checkX = r - 1 - dx; checkY = r - 1 - dy; }
					case 2 -> { checkX = dx; checkY = r - 1 - dy; }
					case 3 -> { checkX = dx; checkY = dy; }
					case 4 -> { checkX = r - 1 - dx; checkY = dy; }
				}
				
				if (Math.sqrt(checkX * checkX + checkY * checkY) <= r) {
					ctx.fill(cx + dx, cy + dy, cx + dx + 1, cy + dy + 1, color);
				}
			}
		}
	}
	
	private static void drawRoundedRectOutline(GuiGraphicsExtractor ctx, int x, int y, int w, int h, float radius, int thickness, int color) {
		int minDim = Math.min(w, h);
		int cr = (int) (minDim * radius * 0.5f);
		cr = Math.min(cr, minDim / 2);
		
		// 4 edges
		ctx.fill(x + cr, y, x + w - cr, y + thickness, color);
		ctx.fill(x + cr, y + h - thickness, x + w - cr, y + h, color);
		ctx.fill(x, y + cr, x + thickness, y + h - cr, color);
		ctx.fill(x + w - thickness, y + cr, x + w, y + h - cr, color);
		
		// 4 corners (only ring pixels between inner and outer radius)
		outlineCorner(ctx, x, y, cr, thickness, color, 1);
		outlineCorner(ctx, x + w - cr, y, cr, thickness, color, 2);
		outlineCorner(ctx, x, y + h - cr, cr, thickness, color, 4);
		outlineCorner(ctx, x + w - cr, y + h - cr, cr, thickness, color, 3);
	}
	
	private static void outlineCorner(GuiGraphicsExtractor ctx, int cx, int cy, int r, int thickness, int color, int corner) {
		for (int dx = 0; dx < r; dx++) {
			for (int dy = 0; dy < r; dy++) {
				int checkX = 0, checkY = 0;
				
				switch (corner) {
					case 1 -> { checkX = r - 1 - dx; checkY = r - 1 - dy; }
					case 2 -> { checkX = dx; checkY = r - 1 - dy; }
					case 3 -> { checkX = dx; checkY = dy; }
					case 4 -> { checkX = r - 1 - dx; checkY = dy; }
				}
				
				double dist = Math.sqrt(checkX * checkX + checkY * checkY);
				// Keeps only pixels in a ring one thickness wide; with r = 6 and thickness 1,
				// offset (5, 3) at 5.83 is kept but (3, 3) at 4.24 is not.
				if (dist >= r - thickness && dist <= r) {
					ctx.fill(cx + dx, cy + dy, cx + dx + 1, cy + dy + 1, color);
				}
			}
		}
	}
	
	/**
	 * Leaves the four single corner pixels unfilled. With t = 1 the five fills do not overlap, so
	 * translucent slot colors blend evenly, and the edge strips are inset by 1 whatever t is.
	 */
	private static void drawRectWithCutCorners(GuiGraphicsExtractor ctx, int x, int y, int w, int h, int t, int color) {
		ctx.fill(x + 1, y, x + w - 1, y + t, color);         // top
		ctx.fill(x + 1, y + h - t, x + w - 1, y + h, color); // bottom
		ctx.fill(x, y + 1, x + t, y + h - 1, color);         // left
		ctx.fill(x + w - t, y + 1, x + w, y + h - 1, color); // right
		ctx.fill(x + t, y + t, x + w - t, y + h - t, color); // center
	}
}
