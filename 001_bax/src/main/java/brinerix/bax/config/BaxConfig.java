/*
 * Defines the whole settings tree for the mod and its load-time repair. The root object eagerly
 * builds one instance of each category class, and each category holds public fields whose schimgui
 * annotations say how the option is presented. HUD element placement lives in a string-keyed map
 * of HudState entries, created lazily with per-id defaults. loadConfig runs a fixed sequence:
 * load, replace null nested objects, clamp and normalise values, copy deprecated position fields
 * into the map, then optionally initialise HighlightConfig.
 */
package brinerix.bax.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import brinerix.bax.features.highlight.HighlightConfig;
import brinerix.bax.hud.HudEditorScreen;
import brinerix.bax.hud.VanillaHudEditorScreen;
import brinerix.bax.utils.AuthUtils;
import brinerix.bax.utils.McClient;
import brinerix.schimgui.annotations.Button;
import brinerix.schimgui.annotations.Category;
import brinerix.schimgui.annotations.ColorPicker;
import brinerix.schimgui.annotations.ConfigOption;
import brinerix.schimgui.annotations.Dropdown;
import brinerix.schimgui.annotations.Group;
import brinerix.schimgui.annotations.MultiSelect;
import brinerix.schimgui.annotations.Slider;
import brinerix.schimgui.annotations.SubCategory;
import brinerix.schimgui.annotations.Switch;
import brinerix.schimgui.config.ImGuiConfig;

public class BaxConfig extends ImGuiConfig {

    public BaxConfig() {
        super("bax");
    }

    // ========== Categories ==========

    public General general = new General();
    /**
     * Categories are non-static inner classes, so each instance is bound to this BaxConfig; that
     * is why initNullNestedObjects rebuilds them with the misc.new / fishing.new syntax instead of
     * a plain constructor call.
     */
    public Mining mining = new Mining();
    public Fishing fishing = new Fishing();
    public Combat combat = new Combat();
    public Chat chat = new Chat();
    public Storage storage = new Storage();
    public Misc misc = new Misc();

    // ========== General ==========

    @Category(name = "General", description = "General settings", searchTags = {"general", "settings", "config"})
    public class General {
        // Marked transient so the action is not part of the saved state; the lambda reads
        // McClient.screen() at click time and hands that screen to the new editor.
        @ConfigOption(name = "Edit HUD Layout", description = "Opens the HUD editor to reposition elements", searchTags = {"hud", "layout", "editor", "position"})
        @Button
        public transient Runnable editHudLayout = () -> McClient.showScreen(new HudEditorScreen(McClient.screen()));

        @ConfigOption(name = "Edit Vanilla HUD Layout", description = "Opens the editor to reposition vanilla HUD elements", searchTags = {"vanilla", "hud", "layout", "editor", "position", "health", "hotbar", "xp", "boss"})
        @Button
        public transient Runnable editVanillaHudLayout = () -> McClient.showScreen(new VanillaHudEditorScreen(McClient.screen()));

        // Stored as ARGB. validate ORs in 0xFF000000 on every load, so whatever alpha was saved,
        // the colour comes back fully opaque, matching allowAlpha = false.
        @ConfigOption(name = "Theme Color", description = "Main Color for Text, HUD ", searchTags = {"accent", "color", "hud", "text", "default"})
        @ColorPicker(allowAlpha = false)
        public int accentColor = 0xFF55FFFF;

        @ConfigOption(name = "HUD Background", description = "Draws a background behind HUD elements", searchTags = {"hud", "background", "overlay", "opacity"})
        @Switch
        public boolean hudBackground = true;

        @ConfigOption(name = "Font", description = "Font used for all ImGui rendering (config screen, overlays)", searchTags = {"font", "global", "text", "minecraft", "jetbrains"})
        @Dropdown
        public FontChoice font = FontChoice.JETBRAINS_MONO;
    }

    /**
     * toString uses a switch expression with no default, so adding a constant without adding its
     * case stops the class compiling.
     */
    public enum FontChoice {
        JETBRAINS_MONO;

        @Override
        public String toString() {
            return switch (this) {
                case JETBRAINS_MONO -> "JetBrains Mono";
            };
        }

        /**
         * The display label and the font name are the same string, so renaming the label also
         * changes the name looked up.
         */
        public String fontName() {
            return toString();
        }
    }

    // ========== Mining ==========

    @Category(name = "Mining", description = "Mining related features", searchTags = {"mining", "commission", "dwarven", "crystal hollows", "glacite"})
    public class Mining {
        public Commissions commissions = new Commissions();

        @Group(name = "Commissions", description = "Commission related features", searchTags = {"commission", "pigeon", "screen", "dwarven"})
        public class Commissions {
            @ConfigOption(name = "Custom Commission Screen", description = "Replaces vanilla commission GUI with a custom screen", searchTags = {"commission", "pigeon", "screen", "custom", "gui", "dwarven"})
            @Switch
            public boolean commissionScreenEnabled = false;

            @ConfigOption(name = "Hide Tooltip Bloat", description = "Hides generic intro text from commission tooltips", searchTags = {"commission", "tooltip", "bloat", "minimal", "clean"})
            @Switch
            public boolean hideTooltipBloat = true;

            @ConfigOption(name = "Completion Notification", description = "Sends a notification when a commission is completed", searchTags = {"commission", "complete", "notification", "alert"})
            @Switch
            public boolean completionNotification = false;

            // A single string is valid for an array-typed annotation element and is treated as a
            // one-element array.
            @ConfigOption(name = "Commission HUD", description = "Shows active Commissions in your HUD", searchTags = "commissionhud")
            @Switch
            public boolean commissionhud = false;

            @ConfigOption(name = "Show Progress", description = "Shows commission progress on the HUD", searchTags = {"commission", "progress", "percentage"})
            @Switch
            public boolean showProgress = true;

            // Legacy position, migrated into hudStates on load
            public Position commissionDisplayPosition = new Position();
            // Paired with commissionDisplayPosition; migrateLegacyPositions copies both into
            // hudStates under "commission_display" only when that key is absent and the position
            // is not at the 10,10 default.
            public Anchor commissionDisplayAnchor = new Anchor();
        }
    }

    // ========== Fishing ==========

    @Category(name = "Fishing", description = "Fishing related features", searchTags = {"fishing", "hotspot", "lava"})
    public class Fishing {
        public TranslucentLava translucentLava = new TranslucentLava();
        // If this field is null, validate recreates it before touching its tint. The lava group
        // gets no such null check.
        public TranslucentWater translucentWater = new TranslucentWater();

        @Group(name = "Translucent Lava", description = "Makes lava translucent for better visibility", searchTags = {"lava", "translucent", "water", "visibility"})
        public class TranslucentLava {
            @ConfigOption(name = "Enabled", description = "Makes lava translucent like water", searchTags = {"lava", "translucent", "enable"})
            @Switch
            public boolean enabled = false;

            // validate forces the alpha byte to FF on load; for example a stored 0x003F76E4 comes
            // back as 0xFF3F76E4.
            @ConfigOption(name = "Tint Color", description = "Tint applied to the translucent lava", searchTags = {"tint", "color", "lava"})
            @ColorPicker(allowAlpha = false)
            public int tintColor = 0xFF3F76E4;
        }

        @Group(name = "Tinted Water", description = "Applies a custom tint color to water", searchTags = {"water", "tint", "color", "visibility"})
        public class TranslucentWater {
            @ConfigOption(name = "Enabled", description = "Applies a custom tint to water", searchTags = {"water", "tint", "enable"})
            @Switch
            public boolean enabled = false;

            @ConfigOption(name = "Tint Color", description = "Tint applied to water", searchTags = {"tint", "color", "water"})
            @ColorPicker(allowAlpha = false)
            public int tintColor = 0xFF3F76E4;
        }
    }

    // ========== Combat ==========

    @Category(name = "Combat", description = "Combat and mob related features", searchTags = {"combat", "mob", "fight", "loot", "health", "timer", "deployable"})
    public class Combat {
        public MobHealthDisplay mobHealthDisplay = new MobHealthDisplay();
        public DeployableTimer deployableTimer = new DeployableTimer();

        @Group(name = "Mob Health Display", description = "Shows health of tracked mobs on HUD", searchTags = {"health", "mob", "boss", "display", "tracker"})
        public class MobHealthDisplay {
            @ConfigOption(name = "Enabled", description = "Displays tracked mob health on HUD", searchTags = {"health", "display", "hud", "enable"})
            @Switch
            public boolean enabled = true;

            @ConfigOption(name = "Tracked Mobs", description = "Right-click to remove custom entries", searchTags = {"tracked", "mobs", "boss", "list"})
            @MultiSelect(options = {"Minos Inquisitor", "Lord Jawbus", "Plhlegblast", "Ragnarok", "Thunder", "Titanoboa", "Wiki Tiki", "King Minos", "Sphinx", "Manticore"}, allowCustom = true, customEntriesField = "trackedMobsCustom")
            public List<String> trackedMobs = new ArrayList<>(Arrays.asList("Minos Inquisitor", "Lord Jawbus", "Plhlegblast", "Ragnarok", "Thunder", "Titanoboa", "Wiki Tiki", "King Minos", "Sphinx", "Manticore"));
            // validate replaces a null value with an empty list, as it does for trackedMobs.
            public List<String> trackedMobsCustom = new ArrayList<>();
        }

        @Group(name = "Deployable Timer", description = "Shows remaining time of nearby flares and power orbs", searchTags = {"timer", "deployable", "flare", "power orb", "cooldown"})
        public class DeployableTimer {
            @ConfigOption(name = "Enabled", description = "Shows remaining time of nearby flares and power orbs", searchTags = {"timer", "deployable", "enable"})
            @Switch
            public boolean enabled = true;

            @ConfigOption(name = "Icon Mode", description = "Show item icon instead of name", searchTags = {"icon", "item", "compact", "deployable"})
            @Switch
            public boolean iconMode = false;

            @ConfigOption(name = "Expire Alert", description = "Shows a title when a deployable expires", searchTags = {"alert", "expire", "notification", "title"})
            @Switch
            public boolean expireAlert = false;
        }
    }

    // ========== Chat ==========

    @Category(name = "Chat", description = "Chat related features", searchTags = {"chat", "message", "notification", "discord"})
    public class Chat {
        @ConfigOption(name = "Pet Notification", description = "Alerts when a pet reaches max level", searchTags = {"pet", "notification", "alert", "level"})
        @Switch
        public boolean petNotification = true;

    }

    // ========== Storage ==========

    @Category(name = "Storage", description = "Custom storage overlay with page preview and search", searchTags = {"storage", "overlay", "ender chest", "backpack"})
    public class Storage {
        @ConfigOption(name = "Enabled", description = "Custom storage overlay with quick navigation, search and page preview", searchTags = {"storage", "overlay", "enable"})
        @Switch
        public boolean enabled = false;

        @ConfigOption(name = "Tooltip Style", description = "Tooltip renderer style", searchTags = {"tooltip", "custom", "styled", "vanilla"})
        @Dropdown
        public TooltipStyle tooltipStyle = TooltipStyle.CUSTOM;

        @ConfigOption(name = "Fancy Mode", description = "Thumbnail grid overview instead of compact page selector", searchTags = {"fancy", "grid", "thumbnail", "compact"})
        @Switch
        public boolean fancyMode = false;

        @ConfigOption(name = "Search Mode", description = "Container: highlights matches in current page, Global: searches all storage", searchTags = {"search", "mode", "container", "global"})
        @Dropdown
        public SearchMode searchMode = SearchMode.CONTAINER;

        // Enums nested in a class are implicitly static, so these can be used as
        // BaxConfig.Storage.TooltipStyle without a Storage instance.
        public enum TooltipStyle { VANILLA, CUSTOM }
        public enum SearchMode { CONTAINER, GLOBAL }
    }

    // ========== Misc ==========

    @Category(name = "Misc", description = "Miscellaneous features", searchTags = {"misc", "equipment", "night", "reminder", "hud", "hide"})
    public class Misc {
        @ConfigOption(name = "Night Reminder", description = "Alerts 1h before day/night transitions", searchTags = {"time", "day", "night", "reminder", "alert"})
        @Switch
        public boolean nightReminder = false;

        @ConfigOption(name = "Always Show Item Name", description = "Always shows the held item name, never fades out", searchTags = {"item", "name", "hotbar", "tooltip", "selected", "fade"})
        @Switch
        public boolean alwaysShowItemName = false;

        @ConfigOption(name = "Tooltip Rescaling", description = "Scales down tooltips that don't fit on screen", searchTags = {"tooltip", "scale", "rescale", "resize", "overflow", "fit"})
        @Switch
        public boolean tooltipRescaling = true;

        // ghostPlayers and hideHudElements are recreated by initNullNestedObjects when null;
        // equipmentDisplay has no such guard.
        public GhostPlayers ghostPlayers = new GhostPlayers();
        public HideHudElements hideHudElements = new HideHudElements();
        public EquipmentDisplay equipmentDisplay = new EquipmentDisplay();

        @Group(name = "Ghost Players", description = "Makes real players semi-transparent", searchTags = {"ghost", "transparent", "player", "invisible", "see through"})
        public class GhostPlayers {
            @ConfigOption(name = "Enabled", description = "Makes real players semi-transparent", searchTags = {"ghost", "transparent", "player", "invisible", "see through", "enable"})
            @Switch
            public boolean enabled = false;

            // validate clamps this to 0..100 on load, so 130 becomes 100 and -5 becomes 0. It does
            // not round to the slider step, so a stored 37 stays 37.
            @ConfigOption(name = "Opacity", description = "How visible ghost players are (0 = invisible, 100 = fully visible)", searchTags = {"ghost", "transparency", "opacity", "alpha"})
            @Slider(min = 0, max = 100, step = 5)
            public int opacity = 40;
        }

        @Group(name = "Hide HUD Elements", description = "Hides individual vanilla HUD elements", searchTags = {"hud", "hide", "armor", "hearts", "hunger", "air", "boss", "exp", "experience"})
        public class HideHudElements {
            @ConfigOption(name = "Hide Armor", description = "Hides the armor bar", searchTags = {"armor", "hide"})
            @Switch
            public boolean hideArmor = false;

            @ConfigOption(name = "Hide Hearts", description = "Hides the health/hearts bar", searchTags = {"hearts", "health", "hide"})
            @Switch
            public boolean hideHearts = false;

            @ConfigOption(name = "Hide Hunger", description = "Hides the hunger/food bar", searchTags = {"hunger", "food", "hide"})
            @Switch
            public boolean hideHunger = false;

            @ConfigOption(name = "Hide Air Bubbles", description = "Hides the air bubble bar", searchTags = {"air", "bubbles", "breath", "hide"})
            @Switch
            public boolean hideAirBubbles = false;

            @ConfigOption(name = "Hide Boss Bar", description = "Hides boss health bars", searchTags = {"boss", "bar", "hide"})
            @Switch
            public boolean hideBossBar = false;

            @ConfigOption(name = "Hide XP Bar", description = "Hides the experience bar", searchTags = {"exp", "experience", "xp", "bar", "hide"})
            @Switch
            public boolean hideXpBar = false;
        }

        @SubCategory(name = "Equipment Display", description = "Shows equipped SkyBlock equipment on HUD", searchTags = {"equipment", "hud", "necklace", "cloak", "belt", "gloves", "armor"})
        public class EquipmentDisplay {
            @ConfigOption(name = "Enabled", description = "Shows equipped SkyBlock equipment on HUD", searchTags = {"equipment", "enable"})
            @Switch
            public boolean enabled = false;

            @ConfigOption(name = "Vertical", description = "Stack equipment vertically instead of horizontally", searchTags = {"vertical", "horizontal", "layout"})
            @Switch
            public boolean vertical = true;

            @ConfigOption(name = "Rounded Corners", description = "Rounded background corners and cut-corner slot style", searchTags = {"rounded", "corners", "style"})
            @Switch
            public boolean roundedCorners = false;

            @ConfigOption(name = "Color Preset", description = "Applies preset colors when changed", searchTags = {"preset", "theme", "catppuccin", "dracula", "gruvbox"})
            @Dropdown
            public ColorPreset colorPreset = ColorPreset.DEFAULT;

            // Has no @ConfigOption, unlike its neighbours, and nothing in this class reads or
            // writes it after initialisation.
            public ColorPreset lastAppliedPreset = ColorPreset.DEFAULT;

            @ConfigOption(name = "Background Color", description = "HUD background color and opacity", searchTags = {"background", "color", "opacity"})
            @ColorPicker(allowAlpha = true)
            public int backgroundColor = 0x80000000;

            @ConfigOption(name = "Border Color", description = "HUD border color and opacity", searchTags = {"border", "outline", "color"})
            @ColorPicker(allowAlpha = true)
            public int borderColor = 0x00000000;

            @ConfigOption(name = "Slot Color", description = "Equipment slot background color and opacity", searchTags = {"slot", "color", "opacity"})
            @ColorPicker(allowAlpha = true)
            public int slotColor = 0x20FFFFFF;

            public enum ColorPreset {
                DEFAULT, DARK_MODE, CLASSIC, CATPPUCCIN, GRUVBOX, MONOKAI, DRACULA
            }
        }
    }

    // ========== Public API (delegates to new structure) ==========

    public boolean getPetNotification() {
        // These accessors read the nested category fields, so callers do not depend on where an
        // option sits in the tree.
        return chat.petNotification;
    }

    /**
     * Despite its name, this returns the Mob Health Display enabled switch.
     */
    public boolean getElusiveHealthBar() {
        return combat.mobHealthDisplay.enabled;
    }

    public List<String> getHealthBarTrackedMobs() {
        // Returns the live list, not a copy, so changes made by callers change the config itself.
        return combat.mobHealthDisplay.trackedMobs;
    }

    // ========== HUD Position System ==========

    public enum HorizontalAnchor { LEFT, RIGHT }
    public enum VerticalAnchor { TOP, BOTTOM }

    /**
     * Defaults to LEFT and TOP; createDefaultHudState switches one or both sides for particular
     * ids.
     */
    public static class Anchor {
        public HorizontalAnchor horizontal = HorizontalAnchor.LEFT;
        public VerticalAnchor vertical = VerticalAnchor.TOP;
    }

    /**
     * The 10,10 default doubles as the "never moved" marker: migrateLegacyPosition ignores a
     * legacy position that is still exactly 10,10, even if its scale differs.
     */
    public static class Position {
        public int x = 10;
        public int y = 10;
        public float scale = 1.0f;
    }

    /**
     * One entry per HUD id in hudStates, pairing where the element sits with which edges its
     * coordinates are measured from.
     */
    public static class HudState {
        public Position position = new Position();
        public Anchor anchor = new Anchor();
    }

    public static class VanillaOffset {
        public int x = 0;
        public int y = 0;
    }

    /**
     * initNullNestedObjects rebuilds this object if it is null and then repairs each of its slots.
     */
    public VanillaHudLayout vanillaHudLayout = new VanillaHudLayout();

    public static class VanillaHudLayout {
        public VanillaOffset hotbar = new VanillaOffset();
        public VanillaOffset health = new VanillaOffset();
        public VanillaOffset xpBar = new VanillaOffset();
        public VanillaOffset itemName = new VanillaOffset();
        public VanillaOffset actionBar = new VanillaOffset();
        public VanillaOffset bossBar = new VanillaOffset();

        /**
         * Each slot is replaced on its own, so a layout with only some null slots keeps the
         * offsets of the rest. It is package-private and called from initNullNestedObjects once
         * the layout itself is known to be non-null.
         */
        void repair() {
            if (hotbar == null) hotbar = new VanillaOffset();
            if (health == null) health = new VanillaOffset();
            if (xpBar == null) xpBar = new VanillaOffset();
            if (itemName == null) itemName = new VanillaOffset();
            if (actionBar == null) actionBar = new VanillaOffset();
            if (bossBar == null) bossBar = new VanillaOffset();
        }
    }

    /**
     * Entries appear lazily through getHudState and through migration; validate clamps the scale
     * of every entry present at load time.
     */
    public Map<String, HudState> hudStates = new HashMap<>();

    public HudState getHudState(String id) {
        // computeIfAbsent stores the freshly built default, so the caller edits the object held in
        // the map and later calls return that same object. Once an id has been requested,
        // migrateLegacyPosition sees the key and skips it.
        return hudStates.computeIfAbsent(id, this::createDefaultHudState);
    }

    /**
     * Ids not listed fall through without a default branch and keep the plain HudState values:
     * 10,10, scale 1.0, LEFT/TOP. For example, "location_display" yields x=5, y=5 with RIGHT and
     * BOTTOM anchors.
     */
    private HudState createDefaultHudState(String id) {
        HudState state = new HudState();
        switch (id) {
            case "elusive_health_bar" -> { state.position.x = 5; state.position.y = 5; }
            case "deployable_timer" -> { state.position.x = 5; state.position.y = 70; }
            case "commission_display" -> { state.position.x = 5; state.position.y = 5; state.anchor.horizontal = HorizontalAnchor.RIGHT; }
            case "equipment_display" -> { state.position.x = 5; state.position.y = 5; state.anchor.vertical = VerticalAnchor.BOTTOM; }
            case "location_display" -> { state.position.x = 5; state.position.y = 5; state.anchor.horizontal = HorizontalAnchor.RIGHT; state.anchor.vertical = VerticalAnchor.BOTTOM; }
            case "performance_overlay" -> { state.position.x = 5; state.position.y = 80; state.anchor.horizontal = HorizontalAnchor.RIGHT; }
        }
        return state;
    }

    // ========== Legacy position fields for migration ==========
    @Deprecated public Anchor healthBarAnchor = new Anchor();
    /**
     * Within this class these legacy fields are read only by migrateLegacyPositions.
     */
    @Deprecated public Position healthBarPosition = new Position();
    @Deprecated public Anchor deployableTimerAnchor = new Anchor();
    @Deprecated public Position deployableTimerPosition = new Position();

    // Legacy health bar config (simple x/y)
    @Deprecated public HealthBarSettings healthBar = new HealthBarSettings();
    /**
     * Anchors are stored as strings and parsed with Enum.valueOf during migration, so they must
     * match constant names exactly, including case.
     */
    @Deprecated
    public static class HealthBarSettings {
        public int x = 10;
        public int y = 10;
        public String horizontalAnchor = "LEFT";
        public String verticalAnchor = "TOP";
    }

    // ========== Lifecycle ==========

    public BaxConfig loadConfig() {
        // The order matters: null objects are replaced before validate dereferences
        // misc.ghostPlayers and fishing fields, and hudStates is guaranteed non-null before
        // validate iterates it and migration writes into it. Returns this so a caller can load and
        // use the config in one expression.
        load();
        initNullNestedObjects();
        validate();
        migrateLegacyPositions();
        // The && short-circuits, so HighlightConfig.exists() is only called when
        // AuthUtils.isAllowed() is true.
        if (AuthUtils.isAllowed() && HighlightConfig.exists()) {
            HighlightConfig.init();
        }
        return this;
    }

    private void initNullNestedObjects() {
        if (hudStates == null) hudStates = new HashMap<>();
        // Inner-class instances need their enclosing category object, hence misc.new rather than
        // new.
        if (misc.hideHudElements == null) misc.hideHudElements = misc.new HideHudElements();
        if (misc.ghostPlayers == null) misc.ghostPlayers = misc.new GhostPlayers();
        if (vanillaHudLayout == null) vanillaHudLayout = new VanillaHudLayout();
        vanillaHudLayout.repair();
    }

    private void validate() {
        // Clamps to the slider range: 150 becomes 100, -20 becomes 0, 40 is unchanged.
        misc.ghostPlayers.opacity = Math.max(0, Math.min(100, misc.ghostPlayers.opacity));
        if (combat.mobHealthDisplay.trackedMobs == null) combat.mobHealthDisplay.trackedMobs = new ArrayList<>();
        if (combat.mobHealthDisplay.trackedMobsCustom == null) combat.mobHealthDisplay.trackedMobsCustom = new ArrayList<>();
        // ORing sets the alpha byte to FF and keeps the RGB: 0x0055FFFF becomes 0xFF55FFFF, while
        // an already opaque value is unchanged.
        general.accentColor = general.accentColor | 0xFF000000;
        fishing.translucentLava.tintColor = fishing.translucentLava.tintColor | 0xFF000000;
        // The null check has to come before the next line, which dereferences translucentWater.
        if (fishing.translucentWater == null) fishing.translucentWater = fishing.new TranslucentWater();
        fishing.translucentWater.tintColor = fishing.translucentWater.tintColor | 0xFF000000;
        for (HudState state : hudStates.values()) {
            if (state.position != null) {
                // Keeps every stored scale within 0.5..3.0, so 5.0 becomes 3.0 and 0.2 becomes
                // 0.5. Entries with a null position are skipped rather than repaired.
                state.position.scale = Math.max(0.5f, Math.min(3.0f, state.position.scale));
            }
        }
    }

    private void migrateLegacyPositions() {
        // Only the health bar has the older simple x/y block, so it is the only call that passes
        // HealthBarSettings; the others pass null.
        migrateLegacyPosition("elusive_health_bar", healthBarPosition, healthBarAnchor, healthBar);
        migrateLegacyPosition("deployable_timer", deployableTimerPosition, deployableTimerAnchor, null);
        // Migrate commission display if it has legacy positions
        if (mining.commissions.commissionDisplayPosition != null) {
            migrateLegacyPosition("commission_display", mining.commissions.commissionDisplayPosition, mining.commissions.commissionDisplayAnchor, null);
        }
    }

    private void migrateLegacyPosition(String id, Position pos, Anchor anchor, HealthBarSettings hbs) {
        // An existing entry always wins, so migration runs at most once per id: after it runs, the
        // key exists and later loads return here.
        if (hudStates.containsKey(id)) return;
        // A legacy source counts as moved when either coordinate differs from 10. For example,
        // x=10, y=200 is migrated, but x=10, y=10 with scale 2.0 is not.
        boolean hbsMoved = hbs != null && (hbs.x != 10 || hbs.y != 10);
        boolean hasLegacy = (pos != null && (pos.x != 10 || pos.y != 10)) || hbsMoved;
        if (!hasLegacy) return;

        // getHudState first stores the id's default (for example a RIGHT anchor for
        // "commission_display"), and the branches below overwrite only the fields they copy.
        HudState state = getHudState(id);
        // HealthBarSettings takes precedence over pos when it was moved off the old 10,10 default.
        if (hbsMoved) {
            state.position.x = hbs.x;
            state.position.y = hbs.y;
            // valueOf throws IllegalArgumentException for an unknown name, which is swallowed; x
            // and y are already copied, and if only the vertical name is bad, the horizontal
            // anchor has already been applied.
            try {
                state.anchor.horizontal = HorizontalAnchor.valueOf(hbs.horizontalAnchor);
                state.anchor.vertical = VerticalAnchor.valueOf(hbs.verticalAnchor);
            } catch (IllegalArgumentException ignored) {}
        } else if (pos != null) {
            state.position.x = pos.x;
            state.position.y = pos.y;
            state.position.scale = pos.scale;
            // With a null anchor, the id's default anchor from createDefaultHudState is kept.
            if (anchor != null) {
                state.anchor.horizontal = anchor.horizontal;
                state.anchor.vertical = anchor.vertical;
            }
        }
    }

    // ========== Utilities ==========

    public int colorWithAlpha(int color, float opacity) {
        // Opacity from 0 to 1 maps to an alpha of 0 to 255, truncated toward zero: 0.5 gives 127.
        // The mask drops the colour's existing alpha, so 0xFF55FFFF at 0.5 becomes 0x7F55FFFF.
        int alpha = (int) (opacity * 255);
        return (alpha << 24) | (color & 0x00FFFFFF);
    }
}
