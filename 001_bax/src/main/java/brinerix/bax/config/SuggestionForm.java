/*
 * Keeps a suggestion form as static state that persists across frames. open() resets the fields
 * and raises a flag. render() draws the window every frame while the flag is set and closes it
 * when its cross is clicked or it loses focus. submit() posts the text as JSON on a background
 * HTTP request, and its callbacks report the result through a status line. A five-minute cooldown
 * starts at send time and is cleared on any failure so the user can retry at once.
 */
package brinerix.bax.config;

import imgui.ImGui;
import imgui.flag.ImGuiCol;
import imgui.flag.ImGuiCond;
import imgui.flag.ImGuiFocusedFlags;
import imgui.flag.ImGuiInputTextFlags;
import imgui.flag.ImGuiStyleVar;
import imgui.flag.ImGuiWindowFlags;
import imgui.type.ImBoolean;
import imgui.type.ImInt;
import imgui.type.ImString;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SuggestionForm {

    private static final Logger LOGGER = LoggerFactory.getLogger("Bax");

    private static boolean open = false;
    private static int selectedCategory = 0;
    /**
     * Buffer capacity of 512; submit() separately caps the sent text at 500 characters.
     */
    private static final ImString description = new ImString(512);
    private static final String[] CATEGORIES = {"Feature Request", "Bug Report", "Other"};

    /**
     * Zero means no cooldown, since the current time minus zero far exceeds COOLDOWN_MS.
     */
    private static long lastSubmitTime = 0;
    /**
     * 5 minutes, which is 300,000 ms.
     */
    private static final long COOLDOWN_MS = 5 * 60 * 1000;

    private static String statusMessage = "";
    /**
     * The status line is shown only while less than STATUS_DURATION_MS has passed since this time.
     */
    private static long statusTime = 0;
    private static final long STATUS_DURATION_MS = 4000;

    /**
     * The 5 s connect timeout is separate from the 10 s per-request timeout set in submit().
     */
    private static final HttpClient HTTP = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(5))
            .build();

    /**
     * Resets category, text and status but not lastSubmitTime, so a running cooldown survives
     * reopening.
     */
    public static void open() {
        open = true;
        selectedCategory = 0;
        description.set("");
        statusMessage = "";
    }

    public static void close() {
        open = false;
    }

    public static boolean isOpen() {
        return open;
    }

    public static void render() {
        if (!open) return;

        float displayW = ImGui.getIO().getDisplaySizeX();
        float displayH = ImGui.getIO().getDisplaySizeY();

        float winW = displayW * 0.45f;
        float winH = displayH * 0.55f;

        // ImGuiCond.Appearing applies position and size only when the window appears, so the user
        // can move or resize it afterwards. The size stays between 400x300 and 80% of the display.
        ImGui.setNextWindowPos((displayW - winW) * 0.5f, (displayH - winH) * 0.5f, ImGuiCond.Appearing);
        ImGui.setNextWindowSize(winW, winH, ImGuiCond.Appearing);
        ImGui.setNextWindowSizeConstraints(400f, 300f, displayW * 0.8f, displayH * 0.8f);

        // The four style vars pushed here are matched by popStyleVar(4) after end().
        ImGui.pushStyleVar(ImGuiStyleVar.WindowPadding, 20f, 16f);
        ImGui.pushStyleVar(ImGuiStyleVar.WindowRounding, 10f);
        ImGui.pushStyleVar(ImGuiStyleVar.FramePadding, 8f, 6f);
        ImGui.pushStyleVar(ImGuiStyleVar.ItemSpacing, 10f, 8f);

        int baseFlags = ImGuiWindowFlags.NoScrollbar
                | ImGuiWindowFlags.NoCollapse;

        // A fresh flag each frame. ImGui sets it to false when the close cross is clicked.
        ImBoolean pOpen = new ImBoolean(true);

        if (ImGui.begin("Suggest##suggestion_form", pOpen, baseFlags)) {

            // close on cross or when focus lost
            if (!pOpen.get()) {
                close();
            } else if (!ImGui.isWindowFocused(ImGuiFocusedFlags.RootAndChildWindows)) {
                close();
            }

            ImGui.text("Submit a Suggestion");
            ImGui.spacing();
            ImGui.separator();
            ImGui.spacing();

            ImGui.text("Category");
            ImGui.setNextItemWidth(-1);
            // The combo edits a copy, and the selection is stored back only when the combo reports
            // a change.
            ImInt cat = new ImInt(selectedCategory);
            if (ImGui.combo("##category", cat, CATEGORIES)) {
                selectedCategory = cat.get();
            }

            ImGui.spacing();

            ImGui.text("Description");
            ImGui.setNextItemWidth(-1);

            // Reserves room below the text box for the submit button, the hint and the status
            // line. With 400 px available, frame height 30 and line height 21, the reserve is 111
            // and the box is 289 px tall, never less than 60.
            float bottomReserve = ImGui.getFrameHeightWithSpacing() * 3 + ImGui.getTextLineHeightWithSpacing();
            float descHeight = Math.max(60f, ImGui.getContentRegionAvailY() - bottomReserve);

            ImGui.inputTextMultiline("##description", description, -1, descHeight, ImGuiInputTextFlags.None);

            ImGui.spacing();
            ImGui.spacing();
            // Trimmed, so text of only whitespace counts as empty and cannot be sent.
            String desc = description.get().trim();
            boolean onCooldown = System.currentTimeMillis() - lastSubmitTime < COOLDOWN_MS;
            boolean canSubmit = !desc.isEmpty() && !onCooldown;

            // Disabled state is shown only by flat grey colours. The button still reacts to
            // clicks, and the canSubmit check below blocks the send.
            if (!canSubmit) {
                ImGui.pushStyleColor(ImGuiCol.Button, 0.3f, 0.3f, 0.3f, 0.5f);
                ImGui.pushStyleColor(ImGuiCol.ButtonHovered, 0.3f, 0.3f, 0.3f, 0.5f);
                ImGui.pushStyleColor(ImGuiCol.ButtonActive, 0.3f, 0.3f, 0.3f, 0.5f);
            } else {
                ImGui.pushStyleColor(ImGuiCol.Button, 0.18f, 0.42f, 0.25f, 1.0f);
                ImGui.pushStyleColor(ImGuiCol.ButtonHovered, 0.22f, 0.54f, 0.31f, 1.0f);
                ImGui.pushStyleColor(ImGuiCol.ButtonActive, 0.15f, 0.36f, 0.20f, 1.0f);
            }

            // The button call comes first in the condition, so it is drawn even when sending is
            // not allowed.
            if (ImGui.button("Submit", -1, 0) && canSubmit) {
                submit(desc);
            }
            // Pops the three colours pushed by whichever branch ran.
            ImGui.popStyleColor(3);

            if (onCooldown && desc.isEmpty()) {
                ImGui.textDisabled("Cooldown active & description empty");
            } else if (onCooldown) {
                // Whole seconds left, truncated. If 120,500 ms have passed, (300,000 - 120,500) /
                // 1000 shows 179 s.
                long remaining = (COOLDOWN_MS - (System.currentTimeMillis() - lastSubmitTime)) / 1000;
                ImGui.textDisabled("Cooldown: " + remaining + "s");
            } else if (desc.isEmpty()) {
                ImGui.textDisabled("Enter a description");
            }

            // "Sending..." stays visible until a callback replaces it, or until four seconds pass
            // with no reply.
            if (!statusMessage.isEmpty() && System.currentTimeMillis() - statusTime < STATUS_DURATION_MS) {
                ImGui.textColored(0.5f, 0.9f, 0.5f, 1f, statusMessage);
            }
        }
        ImGui.end();
        ImGui.popStyleVar(4);
    }

    /**
     * Sends the suggestion without blocking the render thread; the callbacks write static fields
     * on the client thread.
     */
    private static void submit(String desc) {
        String username = Minecraft.getInstance().getUser().getName();

        // strip @ tags
        desc = desc.replace("@everyone", "")
                   .replace("@here", "")
                   .replace("@", "");

        // cap length
        if (desc.length() > 500) {
            desc = desc.substring(0, 500);
        }

        String category = CATEGORIES[selectedCategory];

        // The cooldown starts before the request goes out, so repeated clicks while it is pending
        // are blocked.
        lastSubmitTime = System.currentTimeMillis();
        statusMessage = "Sending...";
        statusTime = System.currentTimeMillis();

        // Reads the version from the metadata of the mod with id "bax", or falls back to "unknown"
        // if that mod is not found.
        String modVersion = FabricLoader.getInstance()
                .getModContainer("bax")
                .map(c -> c.getMetadata().getVersion().getFriendlyString())
                .orElse("unknown");
        String mcVersion = Minecraft.getInstance().getLaunchedVersion();

        // Built by hand, with every value passed through escapeJson so quotes and line breaks in
        // it do not break the JSON.
        String apiJson = "{"
                + "\"submitted_by\":\"" + escapeJson(username) + "\","
                + "\"category\":\"" + escapeJson(category) + "\","
                + "\"description\":\"" + escapeJson(desc) + "\","
                + "\"mod_version\":\"" + escapeJson(modVersion) + "\","
                + "\"mc_version\":\"" + escapeJson(mcVersion) + "\""
                + "}";

        // The target can be replaced with the bax.suggestionsUrl system property.
        HttpRequest apiRequest = HttpRequest.newBuilder()
                .uri(URI.create(System.getProperty("bax.suggestionsUrl", "https://suggestions.example/api/v1/feedback")))
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(apiJson))
                .timeout(Duration.ofSeconds(10))
                .build();

        HTTP.sendAsync(apiRequest, HttpResponse.BodyHandlers.ofString())
                .thenAcceptAsync(resp -> {
                    // Runs on the client thread, where the form is drawn. Only 2xx counts as
                    // success; only then is the description cleared, so text is kept after a failure.
                    if (resp.statusCode() >= 200 && resp.statusCode() < 300) {
                        statusMessage = "Sent!";
                        statusTime = System.currentTimeMillis();
                        description.set("");
                    } else {
                        statusMessage = "Failed (" + resp.statusCode() + ")";
                        statusTime = System.currentTimeMillis();
                        // Clearing the submit time lifts the cooldown, so a rejected request can
                        // be resent at once.
                        lastSubmitTime = 0;
                    }
                }, Minecraft.getInstance()::execute)
                .exceptionallyAsync(t -> {
                    LOGGER.error("feedback submit fail", t);
                    statusMessage = "Failed (network)";
                    statusTime = System.currentTimeMillis();
                    lastSubmitTime = 0;
                    return null;
                }, Minecraft.getInstance()::execute);
    }

    /**
     * Backslashes are doubled first so that the escapes added by the later replacements are not
     * doubled too. For example, a"b becomes a\"b.
     */
    private static String escapeJson(String s) {
        return s.replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\t", "\\t");
    }
}
