package brinerix.bax.utils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Duration;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;

import brinerix.bax.Bax;
import brinerix.bax.features.npc.NpcCache;
import brinerix.bax.features.npc.NpcData;

/**
 * Client for the mod's backend: auth, the NPC list, NPC suggestions and player labels. Every call
 * logs its failures and reports them as false, null or "nothing changed"; none throws.
 */
public final class BaxApiClient {

    private static final String BASE_URL = System.getProperty("bax.apiUrl", "https://bax.example/api/v1");

    private static final Gson GSON = new Gson();

    private static final HttpClient HTTP = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(5))
            .build();

    /**
     * Written by fetch threads while the render thread reads it every frame.
     */
    private static final Map<String, LabelData> LABELS = new ConcurrentHashMap<>();

    /**
     * The component name warp_command is the JSON key, as in NpcCache's file, so the server and
     * the cache share one shape.
     */
    private record NpcJson(String name, String island, String warp_command, double x, double y, double z, String description) {
    }

    private static final Type NPC_LIST_TYPE = new TypeToken<List<NpcJson>>() {
    }.getType();

    /**
     * Colour is read as a long so both signed ARGB and unsigned 0xFFRRGGBB numbers fit; an int
     * would reject the latter.
     */
    private record LabelJson(String text, long color) {
    }

    private static final Type LABEL_MAP_TYPE = new TypeToken<Map<String, LabelJson>>() {
    }.getType();

    private record AuthReply(boolean allowed) {
    }

    /**
     * Color is ARGB.
     */
    public record LabelData(String text, int color) {
    }

    private BaxApiClient() {
    }

    /**
     * Returns at once; until a reply says allowed, AuthUtils keeps reporting false.
     */
    public static void initAuth() {
        Thread.startVirtualThread(() -> {
            try {
                // Only a hash leaves the client, never the account name itself.
                String user = sha256(Minecraft.getInstance().getUser().getName());
                String body = send("auth", "/auth?user=" + user, null);
                if (body == null) return;
                AuthReply reply = GSON.fromJson(body, AuthReply.class);
                if (reply != null && reply.allowed()) {
                    AuthUtils.setAllowed(true);
                }
            } catch (RuntimeException e) {
                Bax.LOGGER.warn("auth fail: {}", e.toString());
            }
        });
    }

    /**
     * Blocking; the cached copy is loaded first so NPCs are available offline and while the
     * request is in flight.
     */
    public static void fetchNpcs() {
        NpcCache.loadFromDisk();
        String body = send("npc fetch", "/npcs", null);
        if (body == null) return;
        try {
            List<NpcJson> entries = GSON.fromJson(body, NPC_LIST_TYPE);
            if (entries == null) return;
            List<NpcData> npcs = entries.stream()
                    .map(n -> new NpcData(n.name(), n.island(), n.warp_command(), n.x(), n.y(), n.z(), n.description()))
                    .toList();
            NpcCache.updateFromServer(npcs);
        } catch (RuntimeException e) {
            Bax.LOGGER.warn("npc fetch fail: bad reply -- {}", e.toString());
        }
    }

    /**
     * Blocking; true only when the server answered 2xx.
     */
    public static boolean suggestNpc(String name, String island, String description, double x, double y, double z) {
        try {
            JsonObject json = new JsonObject();
            json.addProperty("name", name);
            json.addProperty("island", island);
            json.addProperty("description", description);
            json.addProperty("x", x);
            json.addProperty("y", y);
            json.addProperty("z", z);
            json.addProperty("submitted_by", Minecraft.getInstance().getUser().getName());
            json.addProperty("mod_version", FabricLoader.getInstance()
                    .getModContainer("bax")
                    .map(c -> c.getMetadata().getVersion().getFriendlyString())
                    .orElse("unknown"));
            json.addProperty("mc_version", Minecraft.getInstance().getLaunchedVersion());

            return send("npc suggestion", "/npcs/suggestions", GSON.toJson(json)) != null;
        } catch (RuntimeException e) {
            Bax.LOGGER.warn("npc suggestion fail: {}", e.toString());
            return false;
        }
    }

    /**
     * Lower-case hex, the form label hashes are exchanged in.
     */
    public static String sha256(String input) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(input.getBytes(StandardCharsets.UTF_8));
            return HexFormat.of().formatHex(hash);
        } catch (NoSuchAlgorithmException e) {
            // Every Java runtime is required to provide SHA-256.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Blocking. A hash that was asked for but is missing from the reply loses its label, so a
     * label removed on the server disappears at the next fetch.
     */
    public static void fetchLabels(List<String> hashes) {
        String body = send("label fetch", "/labels", GSON.toJson(Map.of("hashes", hashes)));
        if (body == null) return;
        try {
            Map<String, LabelJson> reply = GSON.fromJson(body, LABEL_MAP_TYPE);
            if (reply == null) return;
            for (String hash : hashes) {
                LabelJson label = reply.get(hash);
                // A label without text would fail in the text renderer every frame.
                if (label == null || label.text() == null) {
                    LABELS.remove(hash);
                } else {
                    LABELS.put(hash, new LabelData(label.text(), (int) label.color()));
                }
            }
        } catch (RuntimeException e) {
            Bax.LOGGER.warn("label fetch fail: bad reply -- {}", e.toString());
        }
    }

    /**
     * Null when the player has no label or labels have not been fetched yet.
     */
    public static LabelData getLabel(String hash) {
        return LABELS.get(hash);
    }

    /**
     * A null body sends a GET, anything else a POST. Returns the body of a 2xx reply and null for
     * anything else; the failure is logged here, so callers only check for null.
     */
    private static String send(String what, String path, String jsonBody) {
        try {
            HttpRequest.Builder builder = HttpRequest.newBuilder()
                    .uri(URI.create(BASE_URL + path))
                    .header("Content-Type", "application/json")
                    .timeout(Duration.ofSeconds(10));
            HttpRequest request = jsonBody == null
                    ? builder.GET().build()
                    : builder.POST(HttpRequest.BodyPublishers.ofString(jsonBody)).build();
            HttpResponse<String> resp = HTTP.send(request, HttpResponse.BodyHandlers.ofString());
            if (resp.statusCode() >= 200 && resp.statusCode() < 300) {
                return resp.body();
            }
            Bax.LOGGER.warn("{} fail: HTTP {}", what, resp.statusCode());
        } catch (IOException | RuntimeException e) {
            Bax.LOGGER.warn("{} fail: {}", what, e.toString());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            Bax.LOGGER.warn("{} fail: interrupted", what);
        }
        return null;
    }
}
