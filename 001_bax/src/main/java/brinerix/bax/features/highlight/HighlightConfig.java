package brinerix.bax.features.highlight;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

import brinerix.bax.Bax;

public class HighlightConfig {
    /**
     * The file sits in a "bax" subfolder of the Fabric config directory; save() creates that
     * folder if it is missing.
     */
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("bax").resolve("highlight.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static HighlightConfig instance;

    // name esp
    public boolean nameEspEnabled = false;
    public List<String> nameTargets = new ArrayList<>();
    public int nameColor = 0xFF3B7DD8;
    public Map<String, Integer> nameColorOverrides = new HashMap<>();

    // entity esp
    public boolean entityEspEnabled = false;
    public List<String> entityTargets = new ArrayList<>();
    public int entityColor = 0xFFFF5555;
    public Map<String, Integer> entityColorOverrides = new HashMap<>();

    // block esp
    public boolean blockEspEnabled = false;
    public List<String> blockTargets = new ArrayList<>();
    public int blockColor = 0xFF55FF55;
    public Map<String, Integer> blockColorOverrides = new HashMap<>();

    // render
    public boolean showLabels = true;
    public boolean showTracers = true;
    public float lineWidth = 1f;

    /**
     * Returns null until init() has run, so callers must check for null.
     */
    public static HighlightConfig get() { return instance; }

    /**
     * Loads from disk only on the first call; later calls return the same instance.
     */
    public static HighlightConfig init() {
        if (instance != null) return instance;
        instance = load();
        return instance;
    }

    public static boolean exists() {
        return Files.exists(CONFIG_PATH);
    }

    /**
     * A missing file, a read error or malformed JSON all fall back to defaults. An empty file
     * makes Gson return null, which also gives defaults.
     */
    private static HighlightConfig load() {
        try {
            if (Files.exists(CONFIG_PATH)) {
                String json = Files.readString(CONFIG_PATH);
                HighlightConfig cfg = GSON.fromJson(json, HighlightConfig.class);
                if (cfg == null) cfg = new HighlightConfig();
                cfg.repair();
                return cfg;
            }
        } catch (Exception e) {
            Bax.LOGGER.warn("highlight config load fail: {}", e.getMessage());
        }
        return new HighlightConfig();
    }

    /**
     * Write failures are only logged, so settings changed this session may not survive a restart.
     */
    public void save() {
        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            Files.writeString(CONFIG_PATH, GSON.toJson(this));
        } catch (Exception e) {
            Bax.LOGGER.warn("highlight config save fail: {}", e.getMessage());
        }
    }

    /**
     * Overrides are keyed by the target string exactly as written in the list, case included; with
     * no override the shared colour applies.
     */
    public int getNameColorFor(String matchedTarget) {
        Integer override = nameColorOverrides.get(matchedTarget);
        return override != null ? override : nameColor;
    }

    public int getEntityColorFor(String matchedTarget) {
        Integer override = entityColorOverrides.get(matchedTarget);
        return override != null ? override : entityColor;
    }

    public int getBlockColorFor(String matchedTarget) {
        Integer override = blockColorOverrides.get(matchedTarget);
        return override != null ? override : blockColor;
    }

    /**
     * Replaces any list or map the JSON set to null, so callers can use them without null checks.
     */
    private void repair() {
        if (nameTargets == null) nameTargets = new ArrayList<>();
        if (entityTargets == null) entityTargets = new ArrayList<>();
        if (blockTargets == null) blockTargets = new ArrayList<>();
        if (nameColorOverrides == null) nameColorOverrides = new HashMap<>();
        if (entityColorOverrides == null) entityColorOverrides = new HashMap<>();
        if (blockColorOverrides == null) blockColorOverrides = new HashMap<>();
    }
}
