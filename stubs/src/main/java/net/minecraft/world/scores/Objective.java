// Stand-in for Minecraft's net.minecraft.world.scores.Objective: a named score list with a display name (the
// sidebar title when shown there).
package net.minecraft.world.scores;

import net.minecraft.network.chat.Component;

public final class Objective {
    private final String name;
    private Component displayName;

    Objective(String name, Component displayName) {
        this.name = name;
        this.displayName = displayName;
    }

    public String getName() {
        return name;
    }

    public Component getDisplayName() {
        return displayName;
    }

    public void setDisplayName(Component displayName) {
        this.displayName = displayName;
    }
}
