// Stand-in for Brigadier's com.mojang.brigadier.builder.ArgumentBuilder: collects a node's command and its child
// builders; build() turns them into a tree.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.LiteralCommandNode;
import java.util.ArrayList;
import java.util.List;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    private Command<S> command;

    protected abstract T getThis();

    /** Adds a child node, typed after this one. */
    public T then(ArgumentBuilder<S, ?> argument) {
        children.add(argument);
        return getThis();
    }

    /** What runs when this node is the last one typed. */
    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    protected Command<S> getCommand() {
        return command;
    }

    protected List<ArgumentBuilder<S, ?>> getChildren() {
        return children;
    }

    /** Host side: the node with its children built and added (a repeated child name merges). */
    public abstract LiteralCommandNode<S> build();
}
