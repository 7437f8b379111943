package brinerix.bax;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** One start of the program through the stand-in launcher, as a user does it. */
public final class Launch {

    private Launch() {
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
        Process process = new ProcessBuilder(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "--enable-native-access=ALL-UNNAMED", "-Dbax.apiUrl=" + apiUrl,
                // As stubs/launch.sh: the suggestion form posts to the same server's feedback address.
                "-Dbax.suggestionsUrl=" + apiUrl + "/feedback",
                // The test classes hold test modules of their own; the program is started without them.
                "-cp", Arrays.stream(System.getProperty("java.class.path").split(File.pathSeparator))
                        .filter(entry -> !entry.endsWith("test-classes") && (example || !entry.contains("schimgui-example")))
                        .collect(Collectors.joining(File.pathSeparator)),
                "standin.launch.Launcher")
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
}
