// Stand-in for Minecraft's net.minecraft.world.scores.Team: a named team that decorates its members' names.
package net.minecraft.world.scores;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public abstract class Team {
    public abstract String getName();

    /** A member's name as the team shows it. */
    public abstract MutableComponent getFormattedName(Component name);
}
