// Stand-in for Fabric Loader's implementation behind FabricLoader.getInstance(): finds every fabric.mod.json on
// the class path (the same files the launcher reads) and serves ./config as the config directory.
package standin.loader;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.Version;
import net.fabricmc.loader.api.metadata.ModMetadata;

public final class StandinFabricLoader implements FabricLoader {
    public static final StandinFabricLoader INSTANCE = new StandinFabricLoader();

    private Map<String, ModContainer> mods;

    private StandinFabricLoader() {}

    @Override
    public Path getConfigDir() {
        // Relative on purpose: a run's config lands in the working directory, like a game instance folder.
        return Path.of("config");
    }

    @Override
    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(mods().get(id));
    }

    private synchronized Map<String, ModContainer> mods() {
        // Read on first use, so code that never asks about mods never touches the class path.
        if (mods == null) mods = scan();
        return mods;
    }

    private static Map<String, ModContainer> scan() {
        Map<String, ModContainer> found = new LinkedHashMap<>();
        ClassLoader loader = StandinFabricLoader.class.getClassLoader();
        try {
            for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    String id = json.get("id").getAsString();
                    String version = json.has("version") ? json.get("version").getAsString() : "0.0.0";
                    found.putIfAbsent(id, new Mod(new Metadata(id, () -> version)));
                }
            }
        } catch (Exception e) {
            System.err.println("[standin] could not read fabric.mod.json files: " + e);
        }
        return found;
    }

    private record Metadata(String getId, Version getVersion) implements ModMetadata {}

    private record Mod(ModMetadata getMetadata) implements ModContainer {}
}
