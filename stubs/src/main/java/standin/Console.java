// Not a stand-in for a game class: the console plays the player, the server and the render loop. The launcher
// calls main() after every mod entrypoint ran; it reads one command per line from standard input until EOF or
// "quit" and prints what the client shows ([CHAT], [SCREEN], [DRAW], ...), one line each.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.Minecraft;
import standin.console.ClientCommands;
import standin.console.ContainerCommands;
import standin.console.Command;
import standin.console.InputCommands;
import standin.console.MouseCommands;
import standin.console.ServerCommands;
import standin.console.UsageException;
import standin.console.WorldCommands;

public final class Console {
    private final Minecraft minecraft;
    private final Map<String, Command> commands = new LinkedHashMap<>();
    private boolean running = true;

    public Console(Minecraft minecraft) {
        this.minecraft = minecraft;
        // Each group registers its commands here; a new issue adds a group or a line to one.
        new ServerCommands(minecraft).registerAll(this);
        new ClientCommands(minecraft).registerAll(this);
        new WorldCommands(minecraft).registerAll(this);
        new InputCommands(minecraft).registerAll(this);
        new ContainerCommands(minecraft).registerAll(this);
        new MouseCommands(minecraft).registerAll(this);
        register("quit", "quit", args -> running = false);
    }

    /**
     * args are the game's program arguments; as Minecraft's launcher does, --width and --height set the window size
     * (default 854x480) before the window opens. Other arguments are ignored, as the game ignores unknown ones.
     */
    public static void main(String[] args) throws IOException {
        int width = Window.DEFAULT_WIDTH;
        int height = Window.DEFAULT_HEIGHT;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--width") || args[i].equals("--height")) {
                if (i + 1 >= args.length) throw new IllegalArgumentException(args[i] + " needs a number");
                int value;
                try {
                    value = Integer.parseInt(args[++i]);
                } catch (NumberFormatException e) {
                    throw new IllegalArgumentException(args[i - 1] + " needs a number: " + args[i]);
                }
                if (args[i - 1].equals("--width")) width = value;
                else height = value;
            }
        }
        Window.setSize(width, height);
        Console console = new Console(Minecraft.getInstance());
        console.start();
        try {
            console.run(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        } finally {
            console.minecraft.stop();
        }
    }

    /** The first resource load happens once the mods are initialised, as in the game. */
    public void start() {
        minecraft.reloadResources();
    }

    public void register(String name, String usage, Command.Body body) {
        if (commands.putIfAbsent(name, new Command(name, usage, body)) != null) {
            throw new IllegalArgumentException("Duplicate console command: " + name);
        }
    }

    public void run(Reader input) throws IOException {
        BufferedReader reader = new BufferedReader(input);
        String line;
        while (running && (line = reader.readLine()) != null) {
            execute(line);
        }
    }

    /** Runs one line. Blank lines and lines starting with # are skipped, so scripts can carry comments. */
    public void execute(String line) {
        String trimmed = line.strip();
        if (trimmed.isEmpty() || trimmed.startsWith("#")) return;
        int space = trimmed.indexOf(' ');
        // A line starting with "/" is typed in the chat box: the "/" command gets the rest of the line.
        boolean typed = trimmed.startsWith("/");
        String name = typed ? "/" : space < 0 ? trimmed : trimmed.substring(0, space);
        String args = typed ? trimmed.substring(1) : space < 0 ? "" : trimmed.substring(space + 1).strip();
        Command command = commands.get(name);
        if (command == null) {
            ConsoleOut.line("ERROR", "unknown command: " + name);
            return;
        }
        try {
            command.body().run(args);
        } catch (UsageException e) {
            ConsoleOut.line("ERROR", e.getMessage() != null ? e.getMessage() : "usage: " + command.usage());
        } catch (RuntimeException | Error e) {
            // A failure inside mod code is reported and the session goes on, like a logged client error.
            ConsoleOut.line("ERROR", name + " failed: " + e);
            e.printStackTrace();
        }
    }
}
