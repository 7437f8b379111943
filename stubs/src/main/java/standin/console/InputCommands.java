// Not a stand-in for a game class: console commands for what the player types and presses. A line starting with
// "/" is typed in the chat box: a command whose first word the client's Brigadier dispatcher knows runs on the
// client (Fabric's client commands), any other goes to the server. "key" presses and releases a key, routed as
// the game routes it (to the open screen, else to the key mappings bound to it); "type" sends characters to the
// open screen.
package standin.console;

import com.mojang.brigadier.CommandDispatcher;
import java.lang.reflect.Field;
import java.util.Locale;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.screen.v1.ScreenKeyboardEvents;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;
import standin.Console;

public final class InputCommands {
    private static final String KEY = "key <GLFW key name, e.g. RIGHT_SHIFT, F8, ESCAPE, A>";
    /** How many characters before the error the game's error line shows. */
    private static final int ERROR_CONTEXT = 10;

    private final Minecraft minecraft;
    private final CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
    /** The player, as the source of client commands: feedback is a client-side chat line. */
    private final FabricClientCommandSource source;
    /** The last screen input was sent to; it has been drawn at least once. */
    private Screen drawnScreen;

    public InputCommands(Minecraft minecraft) {
        this.minecraft = minecraft;
        this.source = message -> minecraft.gui.getChat().addMessage(message);
    }

    /** The console is made after the client entrypoints ran, so the mods' command callbacks are in by now. */
    public void registerAll(Console console) {
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, new CommandBuildContext() {});
        console.register("/", "/<command>", this::chatCommand);
        console.register("key", KEY, this::key);
        console.register("type", "type <text>", this::type);
    }

    /** args is the line after its "/". */
    private void chatCommand(String args) {
        if (args.isEmpty()) throw new UsageException("usage: /<command>");
        ClientPacketListener connection = minecraft.getConnection();
        // The chat box only opens in a world.
        if (connection == null) throw new UsageException("not connected");
        int space = args.indexOf(' ');
        String firstWord = space < 0 ? args : args.substring(0, space);
        if (!dispatcher.knows(firstWord)) {
            connection.sendCommand(args);
            return;
        }
        try {
            dispatcher.execute(args, source);
        } catch (CommandDispatcher.CommandError e) {
            // Shown as the game shows a command that doesn't parse: the message, then the input up to the error
            // and the rest underlined.
            minecraft.gui.getChat().addMessage(Component.literal("§c" + e.getMessage()));
            String input = e.getInput();
            int cursor = Math.min(e.getCursor(), input.length());
            String before = input.substring(Math.max(0, cursor - ERROR_CONTEXT), cursor);
            if (cursor > ERROR_CONTEXT) before = "..." + before;
            minecraft.gui.getChat().addMessage(Component.literal("§7" + before + "§c§n" + input.substring(cursor) + "§c§o<--[HERE]"));
        }
    }

    /**
     * A press and a release. The open screen gets both, with a frame between them and one after; with none open,
     * the key mappings bound to it count a click.
     */
    private void key(String args) {
        if (args.isEmpty() || args.contains(" ")) throw new UsageException("usage: " + KEY);
        int key = keyCode(args);
        KeyEvent event = new KeyEvent(key, 0, 0);
        Screen screen = minecraft.screen;
        if (screen != null) {
            drawOnce(screen);
            // Fabric's per-screen allowKeyPress listeners may keep the press from the screen.
            if (ScreenKeyboardEvents.allowKeyPress(screen).invoker().allowKeyPress(screen, event)) screen.keyPressed(event);
        } else {
            for (KeyMapping mapping : KeyMapping.all()) {
                if (mapping.getKeyCode() == key) mapping.setDown(true);
            }
        }
        // The screen open now (pressing may have opened or closed one) sees the key held for a frame and gets the
        // release, then a frame more, as a player's press spans frames: ImGui screens read keys only at a frame.
        // Mappings are released either way.
        if (minecraft.screen != null) {
            drawnScreen = minecraft.screen;
            minecraft.renderFrame();
        }
        if (minecraft.screen != null) {
            minecraft.screen.keyReleased(event);
            minecraft.renderFrame();
        }
        for (KeyMapping mapping : KeyMapping.all()) {
            if (mapping.getKeyCode() == key) mapping.setDown(false);
        }
    }

    /** Each character of the text, in turn, to the open screen. */
    private void type(String args) {
        if (args.isEmpty()) throw new UsageException("usage: type <text>");
        if (minecraft.screen == null) throw new UsageException("no screen open");
        drawOnce(minecraft.screen);
        args.codePoints().forEach(c -> minecraft.screen.charTyped(new CharacterEvent(c)));
    }

    /**
     * In the game a screen is drawn before the player can press anything in it; the console renders a frame (not
     * printed) the first time input reaches a screen. ImGui screens need it: their first frame makes ImGui's context.
     */
    private void drawOnce(Screen screen) {
        if (screen == drawnScreen) return;
        drawnScreen = screen;
        minecraft.renderFrame();
    }

    /** GLFW's key code for a name as GLFW spells it after "GLFW_KEY_" (any case). */
    private static int keyCode(String name) {
        String upper = name.toUpperCase(Locale.ROOT);
        try {
            Field field = GLFW.class.getField("GLFW_KEY_" + upper);
            if (field.getType() == int.class && !upper.equals("UNKNOWN") && !upper.equals("LAST")) return field.getInt(null);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // reported below
        }
        throw new UsageException("unknown key: " + name);
    }
}
