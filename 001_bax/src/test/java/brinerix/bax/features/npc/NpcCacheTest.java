/*
 * Runs the launcher twice in one temp directory: first against a local ApiServer on a free port,
 * then against a closed port. It checks that the four NPCs fetched on the first run are written to
 * config/bax/npcs.json, then loaded from there when the second fetch fails.
 */
package brinerix.bax.features.npc;

import java.nio.file.Files;
import java.nio.file.Path;

import com.sun.net.httpserver.HttpServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertTrue;

import brinerix.bax.Launch;
import standin.api.ApiServer;

class NpcCacheTest {

    @Test
    void theNpcListFromTheServerIsKeptOnDiskForAStartWithTheServerDown(@TempDir Path dir) throws Exception {
        // Port 0 takes any free port, which is read back from the server's address.
        HttpServer server = ApiServer.start(0);
        try {
            Launch.run(dir, "http://127.0.0.1:" + server.getAddress().getPort() + "/api/v1", "sleep 1500");
        } finally {
            server.stop(0);
        }
        assertTrue(Files.readString(dir.resolve("stderr.txt")).contains("Updated NPC cache with 4 NPCs from server"));
        assertTrue(Files.readString(dir.resolve("config/bax/npcs.json")).contains("Puzzler"));

        // Nothing answers on loopback port 9 here, so the fetch fails and the cached list must be
        // used.
        Launch.run(dir, "http://127.0.0.1:9/api/v1", "sleep 500");
        String log = Files.readString(dir.resolve("stderr.txt"));
        assertTrue(log.contains("Loaded 4 NPCs from cache") && log.contains("npc fetch fail"), log);
    }
}
