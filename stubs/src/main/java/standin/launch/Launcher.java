// Stand-in for Fabric Loader's client launch: reads every fabric.mod.json on the class path, applies the mods'
// mixin configs with the real Mixin library, runs the main and then the client entrypoints, and hands over to
// the console that plays the game's part.
package standin.launch;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class Launcher {

    private Launcher() {}

    static void log(String line) {
        System.out.println(line);
    }

    public static void main(String[] args) throws Exception {
        List<URL> urls = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            urls.add(new File(entry).toURI().toURL());
        }
        ModClassLoader loader = new ModClassLoader(urls.toArray(new URL[0]), Launcher.class.getClassLoader());
        StandinMixinService.loader = loader;
        Thread.currentThread().setContextClassLoader(loader);

        List<JsonObject> mods = readMods(loader);

        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (JsonObject mod : mods) {
            // Entries are read as plain strings only; Fabric Loader also accepts objects naming a
            // config and an environment, on which getAsString throws here.
            for (JsonElement config : array(mod, "mixins")) {
                Mixins.addConfiguration(config.getAsString());
            }
            log("[MOD] " + mod.get("id").getAsString() + " " + mod.get("version").getAsString());
        }
        // gotoPhase is private to Mixin; a real loader reaches it the same way.
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        loader.transformer = StandinMixinService.transformer;

        runEntrypoints(loader, mods, "main", "onInitialize");
        runEntrypoints(loader, mods, "client", "onInitializeClient");

        Class.forName("standin.Console", true, loader).getMethod("main", String[].class).invoke(null, (Object) args);
    }

    /** Mods in an order where each comes after the mods it depends on. */
    private static List<JsonObject> readMods(ClassLoader loader) throws Exception {
        List<JsonObject> found = new ArrayList<>();
        for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                found.add(JsonParser.parseReader(reader).getAsJsonObject());
            }
        }
        List<JsonObject> ordered = new ArrayList<>();
        while (!found.isEmpty()) {
            // Only the ids under depends count, with version ranges ignored and absent mods
            // skipped, unlike Fabric Loader, which refuses to start on an unmet dependency; if
            // each remaining mod waits on another, the first one is taken.
            JsonObject next = found.stream()
                    .filter(mod -> found.stream().noneMatch(other -> other != mod && mod.has("depends")
                            && mod.getAsJsonObject("depends").has(other.get("id").getAsString())))
                    .findFirst().orElse(found.get(0));
            found.remove(next);
            ordered.add(next);
        }
        return ordered;
    }

    private static void runEntrypoints(ClassLoader loader, List<JsonObject> mods, String kind, String method)
            throws Exception {
        for (JsonObject mod : mods) {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            if (entrypoints == null) continue;
            for (JsonElement entry : array(entrypoints, kind)) {
                Object instance = Class.forName(entry.getAsString(), true, loader).getDeclaredConstructor().newInstance();
                instance.getClass().getMethod(method).invoke(instance);
                log("[ENTRYPOINT] " + kind + " " + entry.getAsString() + " done");
            }
        }
    }

    private static JsonArray array(JsonObject object, String key) {
        return object.has(key) ? object.getAsJsonArray(key) : new JsonArray();
    }
}
