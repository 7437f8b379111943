package brinerix.bax.commands;

import java.util.ArrayList;
import java.util.List;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * The dispatcher rule Commands rests on: a second registration of "bax" merges with the first, so
 * its subcommand sits beside the first one's and the root command still runs.
 */
class ClientCommandDispatcherTest {

    @Test
    void twoRegistrationsOfTheSameLiteralMergeSoBothSubcommandsRun() {
        List<String> ran = new ArrayList<>();
        CommandDispatcher<String> dispatcher = new CommandDispatcher<>();
        dispatcher.register(LiteralArgumentBuilder.<String>literal("bax")
                .executes(context -> {
                    ran.add("bax by " + context.getSource());
                    return 1;
                })
                .then(LiteralArgumentBuilder.<String>literal("npc").executes(context -> {
                    ran.add("npc");
                    return 1;
                })));
        dispatcher.register(LiteralArgumentBuilder.<String>literal("bax")
                .then(LiteralArgumentBuilder.<String>literal("high").executes(context -> {
                    ran.add("high");
                    return 1;
                })));

        dispatcher.execute("bax", "player");
        dispatcher.execute("bax npc", "player");
        dispatcher.execute("bax high", "player");

        assertEquals(List.of("bax by player", "npc", "high"), ran);
        // A word under no node is an error at that word, not a run of the deepest node.
        CommandDispatcher.CommandError error = assertThrows(CommandDispatcher.CommandError.class,
                () -> dispatcher.execute("bax foo", "player"));
        assertEquals(4, error.getCursor());
        assertEquals(3, ran.size());
    }
}
