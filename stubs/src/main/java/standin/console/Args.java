// Not a stand-in for a game class: argument parsing shared by the console commands.
package standin.console;

import java.util.ArrayList;
import java.util.List;

final class Args {
    private Args() {}

    /** Splits "a | b | c" into its parts; parts are stripped, empty ones kept (a blank sidebar line). */
    static List<String> bars(String args) {
        List<String> parts = new ArrayList<>();
        for (String part : args.split("\\|", -1)) parts.add(part.strip());
        return parts;
    }

    static int positiveInt(String text, String usage) {
        try {
            int value = Integer.parseInt(text);
            if (value > 0) return value;
        } catch (NumberFormatException ignored) {
            // reported below
        }
        throw new UsageException("usage: " + usage);
    }
}
