// Stand-in for Brigadier's com.mojang.brigadier.context.CommandContext: what a running command sees, here only
// the source that typed it.
package com.mojang.brigadier.context;

public class CommandContext<S> {
    private final S source;

    /** Host side: made by the dispatcher for the command it runs. */
    public CommandContext(S source) {
        this.source = source;
    }

    public S getSource() {
        return source;
    }
}
