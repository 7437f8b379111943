// Not a stand-in for a game class: a console command was given wrong arguments or cannot run now; the console
// prints "[ERROR] <message>" and goes on.
package standin.console;

public class UsageException extends RuntimeException {
    public UsageException(String message) {
        super(message);
    }
}
