// Stand-in for the Bax API server and the suggestions server the mod talks to, which can't be had here: a small
// HTTP server on 127.0.0.1 that serves the NPC list and player labels from data files, stores the NPC suggestions
// and feedback it receives (printed as [API] lines), and always refuses the permission check.
package standin.api;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import standin.ConsoleOut;

public final class ApiServer {

    /** What the server was sent, in order: "npc-suggestion <json>" and "feedback <json>". */
    public static final List<String> RECEIVED = new CopyOnWriteArrayList<>();

    private ApiServer() {}

    /** Usage: ApiServer [port]; prints the address it listens on, then serves until killed. */
    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.err.println("[API] listening on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts on this port (0: any free one); the client's base address is http://127.0.0.1:PORT/api/v1. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        JsonObject labels = JsonParser.parseString(resource("labels.json")).getAsJsonObject();
        server.createContext("/api/v1/npcs", exchange -> {
            if (exchange.getRequestURI().getPath().endsWith("/suggestions")) {
                store(exchange, "npc-suggestion", "name", "island");
            } else {
                reply(exchange, 200, resource("npcs.json"));
            }
        });
        server.createContext("/api/v1/labels", exchange -> {
            JsonObject found = new JsonObject();
            for (JsonElement hash : body(exchange).getAsJsonArray("hashes")) {
                if (labels.has(hash.getAsString())) found.add(hash.getAsString(), labels.get(hash.getAsString()));
            }
            reply(exchange, 200, found.toString());
        });
        // The permission behind the highlight feature is never granted here.
        server.createContext("/api/v1/auth", exchange -> reply(exchange, 200, "{\"allowed\":false}"));
        server.createContext("/api/v1/feedback", exchange -> store(exchange, "feedback", "description"));
        server.start();
        return server;
    }

    /** Keeps a posted JSON object; one with a required field empty is refused with 400. */
    private static void store(HttpExchange exchange, String kind, String... required) throws IOException {
        JsonObject json = body(exchange);
        for (String field : required) {
            if (!json.has(field) || json.get(field).getAsString().isBlank()) {
                reply(exchange, 400, "{\"error\":\"" + field + " is empty\"}");
                return;
            }
        }
        RECEIVED.add(kind + " " + json);
        ConsoleOut.line("API", kind + " " + json);
        reply(exchange, 201, "{}");
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String resource(String name) throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("/standin/api/" + name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
