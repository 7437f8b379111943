package brinerix.bax.features.screen;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import brinerix.bax.BaxClient;
import brinerix.bax.TestGame;

/** Writes a start's config/bax.json: the defaults with the given changes. */
public final class ScreenConfig {

    private ScreenConfig() {
    }

    public static void write(Path dir, Consumer<JsonObject> change) throws Exception {
        TestGame.run();
        BaxClient.config.save();
        JsonObject config = JsonParser.parseString(Files.readString(Path.of("config/bax.json"))).getAsJsonObject();
        change.accept(config);
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/bax.json"), config.toString());
    }
}
