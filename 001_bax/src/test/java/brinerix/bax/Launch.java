package brinerix.bax;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import standin.api.ApiServer;

/** One start of the program through the stand-in launcher, as a user does it. */
public final class Launch {

    private static String api;

    private Launch() {
    }

    /** Writes dir/config/bax.json for a start: the defaults with the given changes. */
    public static void writeConfig(Path dir, Consumer<JsonObject> change) throws Exception {
        TestGame.run();
        BaxClient.config.save();
        JsonObject config = JsonParser.parseString(Files.readString(Path.of("config/bax.json"))).getAsJsonObject();
        change.accept(config);
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/bax.json"), config.toString());
    }

    /** The address of the stand-in API server, started once in this JVM and left running. */
    public static synchronized String api() throws IOException {
        if (api == null) api = "http://127.0.0.1:" + ApiServer.start(0).getAddress().getPort() + "/api/v1";
        return api;
    }

    /**
     * Runs the script (then quit) in dir with the API at apiUrl; returns what it printed. Its log
     * is left in dir/stderr.txt.
     */
    public static String run(Path dir, String apiUrl, String script) throws Exception {
        return run(dir, apiUrl, script, false);
    }

    /** The same, with schimgui's example consumer started as a third mod when example is set. */
    public static String run(Path dir, String apiUrl, String script, boolean example) throws Exception {
        return run(dir, apiUrl, script, example, List.of());
    }

    /**
     * The same, with program arguments for the game (as stubs/launch.sh passes them on), for example
     * {@code --width 1920 --height 1080}. With a window size among them the program gets an X screen of
     * its own of that size (xvfb-run's default screen, 1280x1024, would keep the pointer off the rest).
     */
    public static String run(Path dir, String apiUrl, String script, boolean example, List<String> programArgs)
            throws Exception {
        List<String> command = new ArrayList<>();
        int width = sizeArgument(programArgs, "--width");
        int height = sizeArgument(programArgs, "--height");
        if (width > 0 || height > 0) {
            command.addAll(List.of("xvfb-run", "-a", "-s", "-screen 0 " + Math.max(width, 854) + "x"
                    + Math.max(height, 480) + "x24"));
        }
        command.addAll(List.of(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "--enable-native-access=ALL-UNNAMED", "-Dbax.apiUrl=" + apiUrl,
                // As stubs/launch.sh: the suggestion form posts to the same server's feedback address.
                "-Dbax.suggestionsUrl=" + apiUrl + "/feedback",
                // The test classes hold test modules of their own; the program is started without them.
                "-cp", Arrays.stream(System.getProperty("java.class.path").split(File.pathSeparator))
                        .filter(entry -> !entry.endsWith("test-classes") && (example || !entry.contains("schimgui-example")))
                        .collect(Collectors.joining(File.pathSeparator)),
                "standin.launch.Launcher"));
        command.addAll(programArgs);
        Process process = new ProcessBuilder(command)
                .directory(dir.toFile())
                .redirectError(dir.resolve("stderr.txt").toFile())
                .start();
        process.getOutputStream().write((script + "\nquit\n").getBytes(StandardCharsets.UTF_8));
        process.getOutputStream().close();
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, process.exitValue(), out + Files.readString(dir.resolve("stderr.txt")));
        return out;
    }

    /** The number after name in args, or 0 without one. */
    private static int sizeArgument(List<String> args, String name) {
        int at = args.indexOf(name);
        return at >= 0 && at + 1 < args.size() ? Integer.parseInt(args.get(at + 1)) : 0;
    }
}
