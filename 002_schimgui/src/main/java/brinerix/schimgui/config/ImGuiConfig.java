package brinerix.schimgui.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Abstract base class for annotation-driven ImGui configurations.
 * Extend this class, add public fields with SchImGui annotations,
 * and the UI is auto-generated.
 */
public abstract class ImGuiConfig {
    /**
     * Static and transient fields are skipped, so only instance settings reach the JSON file.
     */
    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .excludeFieldsWithModifiers(Modifier.STATIC, Modifier.TRANSIENT)
            .create();

    /** Transient fields are excluded from JSON serialization by Gson */
    private final transient String modId;
    /**
     * Transient so the file name is never written into the config itself.
     */
    private final transient String filename;
    /**
     * Resolved lazily in getConfigPath, since the Fabric config dir is looked up on first use.
     */
    private transient Path configPath;

    /**
     * @param modId    Mod identifier (e.g. "examplemod")
     * @param filename JSON config filename (e.g. "examplemod.json")
     */
    protected ImGuiConfig(String modId, String filename) {
        this.modId = modId;
        this.filename = filename;
    }

    /**
     * Derives the file name from the mod id, e.g. "examplemod" gives "examplemod.json".
     */
    protected ImGuiConfig(String modId) {
        this(modId, modId + ".json");
    }

    public String getModId() {
        return modId;
    }

    public Path getConfigPath() {
        if (configPath == null) {
            // Cached after the first call; later changes to the config dir are not picked up.
            configPath = FabricLoader.getInstance().getConfigDir().resolve(filename);
        }
        return configPath;
    }

    /**
     * Load config from JSON file.
     * Creates the file with defaults if it doesn't exist.
     */
    public void load() {
        Path path = getConfigPath();

        // A missing file is created from the current in-memory defaults, and nothing is read.
        if (!Files.exists(path)) {
            save();
            return;
        }

        try {
            String json = Files.readString(path);
            JsonObject obj = JsonParser.parseString(json).getAsJsonObject();

            // Check version and migrate if needed
            int fileVersion = obj.has("_version") ? obj.get("_version").getAsInt() : 0;
            if (fileVersion < getCurrentVersion()) {
                migrate(obj, fileVersion);
                // Migrate runs before Gson parses the object, so it can rename or reshape keys the
                // fields expect.
                obj.addProperty("_version", getCurrentVersion());
            }

            // Copy fields from loaded JSON into this instance
            ImGuiConfig loaded = GSON.fromJson(obj, getClass());
            copyFields(loaded);
        } catch (IOException | JsonParseException | IllegalStateException e) {
            // On unreadable or malformed JSON the file is overwritten with the current values, so
            // the bad file is lost.
            System.err.println("[SchImGui] Failed to load config: " + e.getMessage());
            save();
        }
    }

    /**
     * Save config to JSON file.
     */
    public void save() {
        try {
            JsonObject obj = GSON.toJsonTree(this).getAsJsonObject();
            // Written after serializing so the version key sits beside the fields without being a
            // field.
            obj.addProperty("_version", getCurrentVersion());

            // Ensure parent directory exists
            Files.createDirectories(getConfigPath().getParent());
            Files.writeString(getConfigPath(), GSON.toJson(obj));
        } catch (IOException e) {
            System.err.println("[SchImGui] Failed to save config: " + e.getMessage());
        }
    }

    /**
     * Override to enable versioning. Return the current version of this config schema.
     */
    protected int getCurrentVersion() {
        // Raising this makes every older file go through migrate on the next load.
        return 1;
    }

    /**
     * Override to handle migration from older config versions.
     */
    protected void migrate(JsonObject json, int fromVersion) {
    }

    /**
     * Copies all non-static, non-transient field values from source to this.
     */
    private void copyFields(ImGuiConfig source) {
        // getFields only sees public fields, so non-public settings are never copied from the
        // file.
        for (Field field : getClass().getFields()) {
            int mods = field.getModifiers();
            if (Modifier.isStatic(mods) || Modifier.isTransient(mods)) {
                continue;
            }
            try {
                Object sourceValue = field.get(source);
                // Null values from the file leave the current default in place.
                if (sourceValue != null) {
                    // For nested config objects, copy their fields into the existing instance
                    Class<?> fieldType = field.getType();
                    // Any type outside java.lang and java.util, other than an array, is treated as
                    // a nested config object and merged field by field.
                    if (!fieldType.isPrimitive() && !fieldType.isEnum() && !fieldType.isArray()
                            && !fieldType.getName().startsWith("java.lang") && !fieldType.getName().startsWith("java.util")) {
                        Object existingValue = field.get(this);
                        if (existingValue != null) {
                            // Merging into the existing object keeps references the UI already
                            // holds to it.
                            copyNestedFields(existingValue, sourceValue);
                            continue;
                        }
                    }
                    field.set(this, sourceValue);
                }
            } catch (IllegalAccessException ignored) {
            }
        }
    }

    /**
     * Copies one level only; objects inside the nested object are replaced, not merged.
     */
    private void copyNestedFields(Object target, Object source) {
        for (Field field : target.getClass().getFields()) {
            int mods = field.getModifiers();
            if (Modifier.isStatic(mods) || Modifier.isTransient(mods)) {
                continue;
            }
            try {
                Object value = field.get(source);
                if (value != null) {
                    field.set(target, value);
                }
            } catch (IllegalAccessException ignored) {
            }
        }
    }
}
