// Not a stand-in for a game class: the one place where the host and the console print what the player would
// see ([CHAT], [SCREEN], [SEND], ...), one line each, as UTF-8 so § codes and symbols survive any locale.
package standin;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

public final class ConsoleOut {
    private ConsoleOut() {}

    /** Prints "[PREFIX] text". */
    public static void line(String prefix, String text) {
        raw("[" + prefix + "] " + text);
    }

    public static synchronized void raw(String line) {
        // Bytes go through whatever System.out is now, so a caller that replaced System.out still sees them.
        PrintStream out = System.out;
        byte[] bytes = (line + System.lineSeparator()).getBytes(StandardCharsets.UTF_8);
        out.write(bytes, 0, bytes.length);
        out.flush();
    }
}
