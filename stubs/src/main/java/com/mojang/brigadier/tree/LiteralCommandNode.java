// Stand-in for Brigadier's com.mojang.brigadier.tree.LiteralCommandNode: one word of a command, with the command
// it runs (may be none) and the words that may follow it. Adding a child whose word is already there merges the
// two: the new command, if any, replaces the old one, and their children merge the same way.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import java.util.LinkedHashMap;
import java.util.Map;

public class LiteralCommandNode<S> {
    private final String literal;
    private final Map<String, LiteralCommandNode<S>> children = new LinkedHashMap<>();
    private Command<S> command;

    /** Host side: made by LiteralArgumentBuilder.build() and for the dispatcher's root (literal ""). */
    public LiteralCommandNode(String literal, Command<S> command) {
        this.literal = literal;
        this.command = command;
    }

    /** Host side: the word that matches this node. */
    public String getLiteral() {
        return literal;
    }

    /** Host side: what the dispatcher runs; null if typing up to this word is incomplete. */
    public Command<S> getCommand() {
        return command;
    }

    /** Host side: the node for the word that may follow this one, or null. */
    public LiteralCommandNode<S> getChild(String name) {
        return children.get(name);
    }

    /** Host side: adds a built child node, merging it with one of the same word. */
    public void addChild(LiteralCommandNode<S> node) {
        LiteralCommandNode<S> existing = children.get(node.literal);
        if (existing == null) {
            children.put(node.literal, node);
            return;
        }
        if (node.command != null) existing.command = node.command;
        for (LiteralCommandNode<S> grandchild : node.children.values()) existing.addChild(grandchild);
    }
}
