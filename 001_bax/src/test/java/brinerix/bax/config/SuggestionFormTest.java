package brinerix.bax.config;

import java.nio.file.Path;
import java.util.List;


import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import brinerix.bax.Launch;
import standin.api.ApiServer;

/**
 * "Suggest" on the config screen, through the launcher with the stand-in server in this JVM. Window
 * pixels: "Suggest" at (623, 94); in the form, the description at (433, 306) and "Submit" at
 * (433, 374).
 */
class SuggestionFormTest {

    @Test
    void submitPostsTypedTextAndRefusesAnEmptyOne(@TempDir Path dir) throws Exception {
        int before = ApiServer.RECEIVED.size();
        Launch.run(dir, Launch.api(), String.join("\n",
                "connect Hypixel BungeeCord", "/bax", "tick", "frame", "click 623 94",
                "click 433 374", "sleep 500", "click 433 306", "type Add a lava timer", "click 433 374",
                "sleep 1000"));

        List<String> posts = ApiServer.RECEIVED.subList(before, ApiServer.RECEIVED.size());
        assertEquals(1, posts.size(), posts.toString());
        assertTrue(posts.get(0).startsWith("feedback {\"submitted_by\":\"Player\",\"category\":\"Feature Request\","
                + "\"description\":\"Add a lava timer\""), posts.get(0));
    }
}
