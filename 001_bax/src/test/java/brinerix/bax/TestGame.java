package brinerix.bax;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import net.minecraft.client.Minecraft;

import standin.Console;

/**
 * One client per test JVM, started the way the launcher starts it (without mixins), driven through
 * the stand-in console.
 */
public final class TestGame {

    private static final Console CONSOLE;

    static {
        // The stand-in API server, in-process; BaxApiClient reads the address once, at class load.
        try {
            System.setProperty("bax.apiUrl", Launch.api());
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
        new BaxClient().onInitializeClient();
        CONSOLE = new Console(Minecraft.getInstance());
        CONSOLE.start();
    }

    private TestGame() {
    }

    /** Runs console lines and returns what they printed. */
    public static synchronized String run(String... lines) {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            for (String line : lines) CONSOLE.execute(line);
        } finally {
            System.setOut(old);
        }
        old.print(out.toString(StandardCharsets.UTF_8));
        return out.toString(StandardCharsets.UTF_8);
    }

    /** A fresh connection to a SkyBlock server on that area, past the detection delay. */
    public static void joinSkyblock(String area, String location) {
        run("disconnect", "connect Hypixel BungeeCord", "sidebar §e§lSKYBLOCK | §7⏣ §b" + location,
                "tab Area: " + area + " | Profile: Apple", "tick 21");
    }
}
