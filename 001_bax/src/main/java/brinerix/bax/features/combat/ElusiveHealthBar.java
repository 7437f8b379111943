/*
 * Draws a HUD list of up to five tracked mobs, each with current and maximum health, read from the
 * custom names of named armor stands. Each HUD render event rebuilds the list from
 * EntityLookupCache and parses health and a plain mob name through EntityUtils' per-entity caches.
 * It filters the results by the configured tracked-mob list, sizes the box to the widest line, and
 * hands a per-line drawing callback to renderAtPosition. getContentWidth, getContentHeight and
 * renderContent describe one fixed example line, and getEntryWidth must measure exactly the pieces
 * renderHealthLine draws.
 */
package brinerix.bax.features.combat;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.entity.decoration.ArmorStand;

import brinerix.bax.BaxClient;
import brinerix.bax.event.HandleEvent;
import brinerix.bax.event.types.HudRenderEvent;
import brinerix.bax.hud.HudElement;
import brinerix.bax.module.BaxModule;
import brinerix.bax.utils.CollectionUtils;
import brinerix.bax.utils.EntityUtils;
import brinerix.bax.utils.McClient;
import brinerix.bax.utils.NumberUtils;
import brinerix.bax.utils.entity.EntityLookupCache;

@BaxModule(value = "Elusive Health Bar")
public class ElusiveHealthBar extends HudElement {
	private static final int LINE_SPACING = 2;
	private static final int SLASH_COLOR = 0xFF666666;
	private static final int MAX_ENTRIES = 5;
	private static ElusiveHealthBar INSTANCE;
	
	/**
	 * One parsed line: current and max are the first and second elements of the parsed health
	 * array.
	 */
	private record MobEntry(String name, double current, double max) {}
	
	public ElusiveHealthBar() {
		super("elusive_health_bar", "Health Display");
		INSTANCE = this;
	}
	
	public static ElusiveHealthBar getInstance() {
		return INSTANCE;
	}
	
	@HandleEvent
	public void onHudRender(HudRenderEvent event) {
		if (!shouldRender()) {
			return;
		}
		
		List<MobEntry> entries = new ArrayList<>();
		// Scanning stops once MAX_ENTRIES matches are collected, so which five appear depends on
		// the cache's iteration order.
		for (ArmorStand armorStand : EntityLookupCache.getNamedArmorStands()) {
			if (armorStand.getCustomName() == null) {
				continue;
			}
			
			String nameString = armorStand.getCustomName().getString();
			double[] health = EntityUtils.parseHealthCached(armorStand.getId(), nameString);
			// A null result means the name held no parsable health, and zero or negative current
			// health also drops the stand.
			if (health == null || health[0] <= 0.0d) {
				continue;
			}
			
			String mobNamePlain = EntityUtils.parseMobNameCached(armorStand.getId(), nameString);
			if (!CollectionUtils.anyContainedIn(BaxClient.config.getHealthBarTrackedMobs(), mobNamePlain)) {
				continue;
			}
			
			entries.add(new MobEntry(mobNamePlain, health[0], health[1]));
			if (entries.size() >= MAX_ENTRIES) {
				break;
			}
		}
		
		if (entries.isEmpty()) {
			return;
		}
		
		// Starting from the example width keeps the box at least as wide as the editor preview
		// line.
		int maxContentW = getContentWidth();
		for (MobEntry entry : entries) {
			maxContentW = Math.max(maxContentW, getEntryWidth(entry));
		}
		
		// Spacing falls only between lines; for example, three entries with a 9-pixel line height
		// give 3 * 9 + 2 * 2 = 31.
		int contentH = entries.size() * client.font.lineHeight
			+ (entries.size() - 1) * LINE_SPACING;
		
		renderAtPosition(
			event.getContext(),
			McClient.scaledWidth(),
			McClient.scaledHeight(),
			maxContentW,
			contentH,
			(ctx, x, y) -> {
				int textY = y;
				for (MobEntry entry : entries) {
					renderHealthLine(ctx, x, textY, entry);
					// This step must match the spacing used for contentH, or the lines would
					// overrun the reserved height.
					textY += client.font.lineHeight + LINE_SPACING;
				}
			}
		);
	}
	
	@Override
	public boolean isEnabled() {
		return BaxClient.config.getElusiveHealthBar();
	}
	
	@Override
	public int getContentWidth() {
		return client.font.width("Example Mob  1.0m/2.0m");
	}
	
	@Override
	public int getContentHeight() {
		return client.font.lineHeight;
	}
	
	@Override
	public void renderContent(GuiGraphicsExtractor context, int x, int y) {
		MobEntry example = new MobEntry("Example Mob", 1_000_000, 2_000_000);
		renderHealthLine(context, x, y, example);
	}
	
	/**
	 * Sums the same pieces renderHealthLine draws, in order: name, two spaces, current, slash,
	 * max.
	 */
	private int getEntryWidth(MobEntry entry) {
		String currentStr = NumberUtils.formatSuffixed(entry.current);
		String maxStr = NumberUtils.formatSuffixed(entry.max);
		return client.font.width(entry.name)
			+ client.font.width("  ")
			+ client.font.width(currentStr)
			+ client.font.width("/")
			+ client.font.width(maxStr);
	}
	
	private void renderHealthLine(GuiGraphicsExtractor context, int x, int textY, MobEntry entry) {
		// The ratio is clamped to 0..1 and picks one status color shared by both numbers; for
		// example, 1.0m of 2.0m gives 0.5.
		float healthPercent = (float) Math.max(0, Math.min(1, entry.current / entry.max));
		
		String currentStr = NumberUtils.formatSuffixed(entry.current);
		String maxStr = NumberUtils.formatSuffixed(entry.max);
		
		int textX = x;
		drawText(context, entry.name, textX, textY, 0xFFFF4E4E);
		textX += client.font.width(entry.name);
		textX += client.font.width("  ");
		
		int healthColor = getStatusColor(healthPercent);
		drawText(context, currentStr, textX, textY, healthColor);
		textX += client.font.width(currentStr);
		
		drawText(context, "/", textX, textY, SLASH_COLOR);
		textX += client.font.width("/");
		
		drawText(context, maxStr, textX, textY, healthColor);
	}
}
