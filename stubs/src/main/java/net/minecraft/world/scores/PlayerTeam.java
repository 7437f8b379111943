// Stand-in for Minecraft's net.minecraft.world.scores.PlayerTeam: a scoreboard team whose prefix and suffix are
// drawn around each member's name (servers write sidebar lines this way).
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class PlayerTeam extends Team {
    private final String name;
    private final Set<String> players = new LinkedHashSet<>();
    private Component playerPrefix = Component.empty();
    private Component playerSuffix = Component.empty();

    public PlayerTeam(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public Collection<String> getPlayers() {
        return Collections.unmodifiableSet(players);
    }

    Set<String> players() {
        return players;
    }

    public Component getPlayerPrefix() {
        return playerPrefix;
    }

    public void setPlayerPrefix(Component prefix) {
        this.playerPrefix = prefix == null ? Component.empty() : prefix;
    }

    public Component getPlayerSuffix() {
        return playerSuffix;
    }

    public void setPlayerSuffix(Component suffix) {
        this.playerSuffix = suffix == null ? Component.empty() : suffix;
    }

    @Override
    public MutableComponent getFormattedName(Component name) {
        return Component.empty().append(playerPrefix).append(name).append(playerSuffix);
    }

    /** A name without a team is shown as it is. */
    public static MutableComponent formatNameForTeam(Team team, Component name) {
        return team == null ? name.copy() : team.getFormattedName(name);
    }
}
