// Not a stand-in for a game class: one console command, its usage line and what it does.
package standin.console;

public record Command(String name, String usage, Body body) {
    @FunctionalInterface
    public interface Body {
        /** args is the rest of the line after the command name, stripped. */
        void run(String args);
    }
}
