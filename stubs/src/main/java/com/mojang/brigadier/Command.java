// Stand-in for Brigadier's com.mojang.brigadier.Command: what a command node runs when it is the last one typed;
// the result is the command's count (1 for success).
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;

@FunctionalInterface
public interface Command<S> {
    int run(CommandContext<S> context);
}
