// Stand-in for Brigadier's com.mojang.brigadier.CommandDispatcher: the command tree. register() adds a literal
// under the root, merging it with one already registered under the same word (so a second "bax" adds its
// subcommands beside the first one's). execute() walks the typed words down the tree and runs the deepest
// matching node's command.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.tree.LiteralCommandNode;

public class CommandDispatcher<S> {
    private final LiteralCommandNode<S> root = new LiteralCommandNode<>("", null);

    /** Returns the node now under the root for that word (the merged one if it was registered before). */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> built = command.build();
        root.addChild(built);
        return root.getChild(built.getLiteral());
    }

    /** Host side: true if a command starting with this word is registered. */
    public boolean knows(String firstWord) {
        return root.getChild(firstWord) != null;
    }

    /**
     * Host side: runs a typed command (without its slash) and returns its result. Words are separated by single
     * spaces. Throws CommandError if a word matches no child of the node before it, or if the last node has no
     * command.
     */
    public int execute(String input, S source) {
        LiteralCommandNode<S> node = root;
        int cursor = 0;
        while (cursor < input.length()) {
            if (node != root) {
                if (input.charAt(cursor) != ' ') throw new CommandError(CommandError.INCORRECT_ARGUMENT, input, cursor);
                cursor++;
            }
            int end = input.indexOf(' ', cursor);
            if (end < 0) end = input.length();
            LiteralCommandNode<S> child = node.getChild(input.substring(cursor, end));
            if (child == null) {
                throw new CommandError(node == root ? CommandError.UNKNOWN_COMMAND : CommandError.INCORRECT_ARGUMENT,
                        input, cursor);
            }
            node = child;
            cursor = end;
        }
        if (node == root || node.getCommand() == null) {
            throw new CommandError(CommandError.UNKNOWN_COMMAND, input, input.length());
        }
        return node.getCommand().run(new CommandContext<>(source));
    }

    /** Host side: a typed command that doesn't parse; the message and where in the input it went wrong. */
    public static final class CommandError extends RuntimeException {
        static final String UNKNOWN_COMMAND = "Unknown or incomplete command, see below for error";
        static final String INCORRECT_ARGUMENT = "Incorrect argument for command";

        private final String input;
        private final int cursor;

        CommandError(String message, String input, int cursor) {
            super(message);
            this.input = input;
            this.cursor = cursor;
        }

        public String getInput() {
            return input;
        }

        public int getCursor() {
            return cursor;
        }
    }
}
