/*
 * Tracks deployable armor stands near the player and shows a HUD countdown for the one that
 * matters most. Each HUD render first drops dead or expired entries, which may raise a one-time
 * expiry notification. It then scans cached armor stands for new deployables, identified by skull
 * texture or custom name, and draws the highest-priority entry in range, either as name and time
 * or as item and time. Remaining time comes from a nearby timer nametag when one is found, else
 * from the last value parsed, else from game ticks since tracking began. The tracked list and the
 * set of alerted entity ids are shared across these steps, and both are cleared on island change.
 */
package brinerix.bax.features.combat;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ResolvableProfile;
import net.minecraft.world.phys.Vec3;

import brinerix.bax.BaxClient;
import brinerix.bax.event.HandleEvent;
import brinerix.bax.event.types.HudRenderEvent;
import brinerix.bax.event.types.IslandChangeEvent;
import brinerix.bax.hud.HudElement;
import brinerix.bax.module.BaxModule;
import brinerix.bax.utils.ItemUtils;
import brinerix.bax.utils.McClient;
import brinerix.bax.utils.StringUtils;
import brinerix.bax.utils.Utils;
import brinerix.bax.utils.entity.EntityLookupCache;
import brinerix.bax.utils.render.ItemRenderUtils;

/**
 * Extends HudElement, so placement, scale, padding and preview drawing come from the base class;
 * this class supplies the content size, the preview content and the icon overlay.
 */
@BaxModule("Deployable Timer")
public class DeployableTimer extends HudElement {
    /**
     * Set by each constructor call, so getInstance returns the most recently built instance, or
     * null before any has been built.
     */
    private static DeployableTimer INSTANCE;

    // Skull texture identifiers for deployable detection
    private static final String TEXTURE_SOS = "c0062cc98ebda72a6a4b89783adcef2815b483a01d73ea87b3df76072a89d13b";
    private static final String TEXTURE_ALERT = "9d2bf98647200d87fd06b84efa80b795c48ed539b16523c3b1f1990b40c003f6b";
    private static final String TEXTURE_WARNING = "22e2bf6c1ec33024792927ba63479e5872ac66b06903c86c82b52dac9f1c971458";
    private static final String TEXTURE_PLASMAFLUX = "83ed4ce23933e66e04df16070644f7599eeb55307f7eafe8d92f40fb3520863c";
    private static final String TEXTURE_OVERFLUX = "20de5e8974940375934d32f71c91ad2d5728d38e51647dcc8f39206c099a54c2";
    private static final String TEXTURE_MANA_FLUX = "82ada1c7fcc8cf35defeb944a4f8ffa9a9d260560fc7f5f5826de8085435967c";
    private static final String TEXTURE_RADIANT = "c94d0a068ea50a9de2cef23a92bca4b3678d12ca8a1815d13beac94dfd557125";
    private static final String TEXTURE_UMBERELLA = "1e4a17cc5293c1d61a37cc75746ba64ed86a17e342f2e5b40dfc8ff89978a580";

    // Colors per rarity
    private static final int COLOR_LEGENDARY = 0xFFFFAA00; // Gold
    private static final int COLOR_EPIC = 0xFFAA00AA; // Purple
    private static final int COLOR_RARE = 0xFF5555FF; // Blue
    private static final int COLOR_UNCOMMON = 0xFF55FF55; // Green

    /**
     * Deployables currently followed. scanForDeployables adds entries, and the start of each HUD
     * render removes any that are dead or at zero seconds.
     */
    private final List<TrackedDeployable> tracked = new ArrayList<>();
    /**
     * Entity ids that have already produced an expiry notification, so an id alerts at most once
     * until an island change clears the set.
     */
    private final Set<Integer> alertedEntityIds = new HashSet<>();

    /**
     * Matches an m:ss countdown such as 1:30 anywhere in a nametag. It is checked before
     * SECONDS_PATTERN, so a name holding both forms is read as m:ss.
     */
    private static final Pattern TIME_PATTERN = Pattern.compile("(\\d+):(\\d{2})");
    private static final Pattern SECONDS_PATTERN = Pattern.compile("(\\d+)s");

    public DeployableTimer() {
        super("deployable_timer", "Deployable Timer");
        INSTANCE = this;
    }

    public static DeployableTimer getInstance() {
        return INSTANCE;
    }

    /**
     * Declaration order is display priority, because pickBestInRange prefers the lowest ordinal.
     * An SOS Flare in range beats a Plasmaflux, which beats an Overflux, and so on down to
     * Umberella.
     */
    public enum DeployableType {
        SOS_FLARE("SOS Flare", 180, COLOR_EPIC, 40),
        PLASMAFLUX("Plasmaflux", 60, COLOR_LEGENDARY, 20),
        OVERFLUX("Overflux", 60, COLOR_EPIC, 18),
        ALERT_FLARE("Alert Flare", 180, COLOR_RARE, 40),
        WARNING_FLARE("Warning Flare", 180, COLOR_UNCOMMON, 40),
        MANA_FLUX("Mana Flux", 30, COLOR_RARE, 18),
        RADIANT("Radiant", 30, COLOR_UNCOMMON, 18),
        UMBERELLA("Umberella", 300, COLOR_RARE, 30);

        public final String displayName;
        public final int durationSeconds; // as fallback only
        public final int color;
        /**
         * Radius in blocks. isInRange compares squared distance against its square, so 40 means
         * within 1600 squared blocks.
         */
        public final int range;

        DeployableType(String displayName, int durationSeconds, int color, int range) {
            this.displayName = displayName;
            this.durationSeconds = durationSeconds;
            this.color = color;
            this.range = range;
        }
    }

    @HandleEvent
    public void onHudRender(HudRenderEvent event) {
        // When shouldRender is false the method returns before pruning or scanning, so the list is
        // left as it was.
        if (!shouldRender()) return;

        // Pruning runs before scanning, so isDuplicateNearby, which does not check liveness, never
        // blocks a new deployable because of an expired one of the same type at the same spot.
        tracked.removeIf(td -> {
            if (td.shouldRemove()) {
                int entityId = td.entity.getId();
                // An alert needs the removed entry to be at five seconds or less, so a stand that
                // vanishes with 40 seconds left is dropped silently. It also needs the player in
                // range, the setting on, and an id not alerted before.
                if (td.isNearExpiry()
                    && td.isInRange(client.player)
                    && BaxClient.config.combat.deployableTimer.expireAlert
                    && !alertedEntityIds.contains(entityId)
                    ) {
                    // Check if another deployable of the same type is also in range
                    boolean hasOtherOfSameType = tracked.stream()
                        .filter(other -> other != td)
                        .filter(other -> other.type == td.type)
                        .filter(other -> !other.shouldRemove())
                        .anyMatch(other -> other.isInRange(client.player));

                    // Skipped while another live entry of the same type still has the player in
                    // range, so moving from one flare to another raises no alert.
                    if (!hasOtherOfSameType) {
                        // A stand may still be alive at zero seconds. The next scan then re-adds
                        // it and the following render removes it again, and recording the id keeps
                        // that cycle from repeating the notification.
                        alertedEntityIds.add(entityId);
                        Utils.sendNotification(
                            td.type.displayName + " expired!", "",
                            40, Utils.NotificationType.WARNING);
                    }
                }
                return true;
            }
            return false;
        });

        scanForDeployables();

        // Null when there is no player or nothing live in range, and then nothing is drawn this
        // frame.
        TrackedDeployable best = pickBestInRange();
        if (best == null) return;

        GuiGraphicsExtractor context = event.getContext();
        int screenW = McClient.scaledWidth();
        int screenH = McClient.scaledHeight();
        // Read once and captured by the lambda, so the text shows a single value for the frame.
        int remaining = best.getRemainingSeconds();

        boolean iconMode = BaxClient.config.combat.deployableTimer.iconMode;

        renderAtPosition(context, screenW, screenH,
                getContentWidth(), getContentHeight(),
                (ctx, x, y) -> renderDeployableText(ctx, x, y, best.type, remaining));

        // Render item left of the text in icon mode
        if (iconMode && best.displayItem != null && !best.displayItem.isEmpty()) {
            // The item is drawn outside renderAtPosition, so the box origin is recomputed from the
            // scaled preview size. padX and padY shift the item inside the padding, the same way
            // renderOverlay places the preview head.
            float scale = getScale();
            int scaledW = getScaledPreviewWidth();
            int scaledH = getScaledPreviewHeight();
            int sx = calcScreenX(screenW, scaledW);
            int sy = calcScreenY(screenH, scaledH);

            int itemX = sx + Math.round(padX * scale);
            int itemY = sy + Math.round((padY + centerY(0, 16)) * scale);
            ItemRenderUtils.renderItem(context, best.displayItem, itemX, itemY, scale);
        }
    }

    @HandleEvent
    public void onIslandChange(IslandChangeEvent event) {
        // Entity ids from the previous world no longer refer to the same stands, so both
        // collections are emptied. Otherwise a stale alerted id could block the alert for a new
        // entity given the same id.
        tracked.clear();
        alertedEntityIds.clear();
    }

    @Override
    public boolean isEnabled() {
        return BaxClient.config.combat.deployableTimer.enabled;
    }

    @Override
    public int getContentWidth() {
        // The 18 pixels hold the 16-pixel item and a gap, matching the x + 18 text offset in
        // renderDeployableText.
        if (BaxClient.config.combat.deployableTimer.iconMode) {
            return 18 + client.font.width("2:59");
        }
        // The widest name, so every type fits the box.
        String sample = "Warning Flare" + "  " + "2:59";
        return client.font.width(sample);
    }

    @Override
    public int getContentHeight() {
        if (BaxClient.config.combat.deployableTimer.iconMode) {
            // At least 16, so the item icon fits even when the font line is shorter.
            return Math.max(16, client.font.lineHeight);
        }
        return client.font.lineHeight;
    }

    @Override
    public void renderContent(GuiGraphicsExtractor context, int x, int y) {
        // Fixed sample for the preview: 179 seconds renders as 2:59, the same time string the
        // width is sized for.
        renderDeployableText(context, x, y, DeployableType.SOS_FLARE, 179);
    }

    @Override
    protected void renderOverlay(GuiGraphicsExtractor context, int screenX, int screenY, float scale) {
        // In icon mode the preview shows a generic player head in the item slot, because no
        // tracked deployable is involved.
        if (!BaxClient.config.combat.deployableTimer.iconMode) return;
        int itemX = screenX + Math.round(padX * scale);
        int itemY = screenY + Math.round((padY + centerY(0, 16)) * scale);
        ItemRenderUtils.renderItem(context, new ItemStack(Items.PLAYER_HEAD), itemX, itemY, scale);
    }

    private void renderDeployableText(GuiGraphicsExtractor context, int x, int y, DeployableType type, int remainingSeconds) {
        // Example: 65 seconds gives minutes 1 and seconds 5, which %02d formats as 1:05. At 10
        // seconds or less the time switches to STATUS_RED.
        int minutes = remainingSeconds / 60;
        int seconds = remainingSeconds % 60;
        String timeStr = String.format("%d:%02d", minutes, seconds);
        int timeColor = remainingSeconds <= 10 ? STATUS_RED : 0xFFDDDDDD;

        if (BaxClient.config.combat.deployableTimer.iconMode) {
            // Icon mode draws only the time, 18 pixels right of x, leaving room for the item that
            // onHudRender draws separately.
            int textY = centerY(y, client.font.lineHeight);
            context.text(client.font, timeStr, x + 18, textY, timeColor, true);
        } else {
            drawText(context, type.displayName, x, y, type.color);
            // Text mode starts the time after the name plus the width of two spaces. The name is
            // drawn in its rarity color.
            int textX = x + client.font.width(type.displayName) + client.font.width("  ");
            drawText(context, timeStr, textX, y, timeColor);
        }
    }

    /**
     * Only stands not already tracked are classified. A new match of a type already tracked within
     * 3 blocks is ignored, so nearby same-type matches yield a single entry.
     */
    private void scanForDeployables() {
        if (client.level == null) {
            return;
        }

        // Collected up front, so each cached stand is checked with a set lookup rather than a walk
        // of the list.
        Set<Integer> knownIds = new HashSet<>();
        for (TrackedDeployable td : tracked) {
            knownIds.add(td.entity.getId());
        }

        for (ArmorStand armorStand : EntityLookupCache.getArmorStands()) {
            if (knownIds.contains(armorStand.getId())) {
                continue;
            }

            DeployableType type = identifyDeployable(armorStand);
            if (type != null) {
                if (!isDuplicateNearby(armorStand, type)) {
                    tracked.add(new TrackedDeployable(type, armorStand));
                }
            }
        }
    }

    private boolean isDuplicateNearby(ArmorStand armorStand, DeployableType type) {
        for (TrackedDeployable td : tracked) {
            // 9.0 is the square of 3 blocks, because distanceToSqr returns squared distance.
            if (td.type == type && td.entity.distanceToSqr(armorStand) <= 9.0) {
                return true;
            }
        }
        return false;
    }

    private DeployableType identifyDeployable(ArmorStand armorStand) {
        // The skull texture is tried first, and the name check only runs when the head gives no
        // match.
        DeployableType skullType = checkSkullTexture(armorStand);
        if (skullType != null) return skullType;

        return checkEntityName(armorStand);
    }

    private DeployableType checkSkullTexture(ArmorStand armorStand) {
        ItemStack headStack = armorStand.getItemBySlot(EquipmentSlot.HEAD);
        if (headStack.isEmpty() || !headStack.is(Items.PLAYER_HEAD)) {
            return null;
        }

        ResolvableProfile profileComponent = ItemUtils.getProfile(headStack);
        if (profileComponent == null) {
            return null;
        }

        GameProfile profile = profileComponent.partialProfile();
        // A profile may carry several textures properties. Each one is Base64-decoded and searched
        // for the known texture ids, and the first match in the order below wins.
        Collection<Property> textureProperties = profile.properties().get("textures");

        for (Property textureProp : textureProperties) {
            String decoded;
            try {
                decoded = new String(Base64.getDecoder().decode(textureProp.value()));
            } catch (Exception e) {
                continue;
            }

            if (decoded.contains(TEXTURE_SOS)) {
                return DeployableType.SOS_FLARE;
            } else if (decoded.contains(TEXTURE_ALERT)) {
                return DeployableType.ALERT_FLARE;
            } else if (decoded.contains(TEXTURE_WARNING)) {
                return DeployableType.WARNING_FLARE;
            } else if (decoded.contains(TEXTURE_PLASMAFLUX)) {
                return DeployableType.PLASMAFLUX;
            } else if (decoded.contains(TEXTURE_OVERFLUX)) {
                return DeployableType.OVERFLUX;
            } else if (decoded.contains(TEXTURE_MANA_FLUX)) {
                return DeployableType.MANA_FLUX;
            } else if (decoded.contains(TEXTURE_RADIANT)) {
                return DeployableType.RADIANT;
            } else if (decoded.contains(TEXTURE_UMBERELLA)) {
                return DeployableType.UMBERELLA;
            }
        }

        return null;
    }

    private DeployableType checkEntityName(ArmorStand armorStand) {
        if (!armorStand.hasCustomName()) return null;
        Component name = armorStand.getCustomName();
        if (name == null) return null;

        // Color codes are stripped before matching. Only five types can be recognized by name; the
        // three flares are found by skull texture alone.
        String clean = StringUtils.noColorCodes(name.getString());

        if (clean.contains("Plasmaflux")) {
            return DeployableType.PLASMAFLUX;
        }
        if (clean.contains("Overflux")) {
            return DeployableType.OVERFLUX;
        }
        if (clean.contains("Mana Flux")) {
            return DeployableType.MANA_FLUX;
        }
        if (clean.contains("Radiant")) {
            return DeployableType.RADIANT;
        }
        if (clean.contains("Umberella")) {
            return DeployableType.UMBERELLA;
        }

        return null;
    }

    private TrackedDeployable pickBestInRange() {
        if (client.player == null) return null;
        TrackedDeployable best = null;

        for (TrackedDeployable td : tracked) {
            if (td.shouldRemove()) continue;
            if (!td.isInRange(client.player)) continue;

            if (best == null) {
                best = td;
                continue;
            }

            // A lower ordinal means higher priority. For the same type, the entry with more time
            // left is shown: two Radiants at 12 and 25 seconds show 25.
            int currentOrdinal = td.type.ordinal();
            int bestOrdinal = best.type.ordinal();

            if (currentOrdinal < bestOrdinal) {
                best = td;
            } else if (currentOrdinal == bestOrdinal) {
                if (td.getRemainingSeconds() > best.getRemainingSeconds()) {
                    best = td;
                }
            }
        }

        return best;
    }

    /**
     * One followed deployable, holding its armor stand, the tick tracking began and the item to
     * show. Remaining time is recomputed on each query.
     */
    private static class TrackedDeployable {
        final DeployableType type;
        final ArmorStand entity;
        /**
         * The game tick when this entry was created, which is when the stand was first seen rather
         * than when it was placed; 0 when there is no level.
         */
        final long spawnWorldTime;
        final Vec3 spawnPosition;
        final ItemStack displayItem;
        int lastParsedSeconds = -1;

        TrackedDeployable(DeployableType type, ArmorStand entity) {
            this.type = type;
            this.entity = entity;
            this.spawnPosition = new Vec3(entity.getX(), entity.getY(), entity.getZ());
            // Copied once at creation, so later equipment changes on the stand are not reflected.
            this.displayItem = findDisplayItem(entity);
            Minecraft client = Minecraft.getInstance();
            this.spawnWorldTime = client.level != null ? client.level.getGameTime() : 0;
        }

        /**
         * Search order is the head slot, then every equipment slot, then the same on any other
         * cached stand within 2 blocks (4.0 squared). Returns ItemStack.EMPTY when nothing is
         * found, which onHudRender treats as no icon.
         */
        private static ItemStack findDisplayItem(ArmorStand entity) {
            // Check if the armor stand itself has an item
            ItemStack head = entity.getItemBySlot(EquipmentSlot.HEAD);
            if (!head.isEmpty()) return head.copy();

            for (EquipmentSlot slot : EquipmentSlot.values()) {
                ItemStack item = entity.getItemBySlot(slot);
                if (!item.isEmpty()) return item.copy();
            }

            // Check nearby armor stands in cache
            for (ArmorStand nearby : EntityLookupCache.getArmorStands()) {
                if (nearby == entity) continue;
                if (nearby.distanceToSqr(entity) <= 4.0) {
                    ItemStack nearbyHead = nearby.getItemBySlot(EquipmentSlot.HEAD);
                    if (!nearbyHead.isEmpty()) return nearbyHead.copy();

                    for (EquipmentSlot slot : EquipmentSlot.values()) {
                        ItemStack item = nearby.getItemBySlot(slot);
                        if (!item.isEmpty()) return item.copy();
                    }
                }
            }

            return ItemStack.EMPTY;
        }

        /**
         * The timer nametag stand found by the last search and the tick of that search, kept per
         * entry.
         */
        private ArmorStand cachedTimerStand = null;
        private long timerStandCacheTick = -1;

        /**
         * Precedence is a live nametag value, then the last value read from one, then the tick
         * estimate. Once any nametag value has been read, the tick estimate is no longer used for
         * this entry.
         */
        int getRemainingSeconds() {
            // Cheap parse: look for timer text armor stand nearby
            int parsed = tryParseFromNametag();
            if (parsed >= 0) {
                lastParsedSeconds = parsed;
                return parsed;
            }

            // Fallback: last parsed value, otherwise time elapsed since spawn
            if (lastParsedSeconds >= 0) {
                return lastParsedSeconds;
            }
            return getWorldTimeSeconds();
        }

        // using world time as fallback if no timer is found
        private int getWorldTimeSeconds() {
            Minecraft client = Minecraft.getInstance();
            if (client.level == null) {
                // With no level, the full base duration is returned.
                return type.durationSeconds;
            }
            long elapsedTicks = client.level.getGameTime() - spawnWorldTime;
            // Ticks convert at 20 per second and the result is clamped at 0. For example, a
            // Plasmaflux first seen 400 ticks ago gives 60 - 20 = 40.
            return Math.max(0, type.durationSeconds - (int)(elapsedTicks / 20));
        }

        private int tryParseFromNametag() {
            Minecraft client = Minecraft.getInstance();
            if (client.level == null) return -1;

            long currentTick = client.level.getGameTime();
            // The search is redone when nothing is cached, the cached stand has died, or more than
            // 5 ticks have passed. With no timer nearby, it therefore runs on every call.
            if (cachedTimerStand == null
                    || !cachedTimerStand.isAlive()
                    || currentTick - timerStandCacheTick > 5) {
                // cache again if 5 ticks have passed
                timerStandCacheTick = currentTick;
                cachedTimerStand = null;

                for (ArmorStand as : EntityLookupCache.getNamedArmorStands()) {
                    // 4.0 is 2 blocks squared. The first named stand within that radius whose name
                    // holds a time in either form is taken.
                    if (as.distanceToSqr(entity) <= 4.0) {
                        String clean = StringUtils.noColorCodes(as.getCustomName().getString());
                        if (TIME_PATTERN.matcher(clean).find() || SECONDS_PATTERN.matcher(clean).find()) {
                            cachedTimerStand = as;
                            break;
                        }
                    }
                }
            }

            if (cachedTimerStand == null
                    || !cachedTimerStand.isAlive()
                    || !cachedTimerStand.hasCustomName()) {
                return -1;
            }

            String clean = StringUtils.noColorCodes(cachedTimerStand.getCustomName().getString());
            Matcher timeMatcher = TIME_PATTERN.matcher(clean);
            // m:ss is tried first, so 1:30 gives 1 * 60 + 30 = 90; failing that, 45s gives 45. A
            // name with neither returns -1, and the caller falls back.
            if (timeMatcher.find()) {
                int minutes = Integer.parseInt(timeMatcher.group(1));
                int seconds = Integer.parseInt(timeMatcher.group(2));
                return minutes * 60 + seconds;
            }

            Matcher secMatcher = SECONDS_PATTERN.matcher(clean);
            if (secMatcher.find()) {
                return Integer.parseInt(secMatcher.group(1));
            }

            return -1;
        }

        /**
         * Each call runs getRemainingSeconds, which may perform the nametag search.
         */
        boolean shouldRemove() {
            // remove if entity dead or timer time is 0
            return !entity.isAlive() || getRemainingSeconds() <= 0;
        }

        /**
         * Five seconds or less, including zero, counts as near expiry for the alert in
         * onHudRender.
         */
        boolean isNearExpiry() {
            return getRemainingSeconds() <= 5;
        }

        boolean isInRange(Player player) {
            double distSqr = entity.distanceToSqr(player);
            // Compared as squares to avoid a square root. An Umberella with range 30 covers
            // players within 900 squared, that is 30 blocks.
            return distSqr <= (double) type.range * type.range;
        }
    }
}
