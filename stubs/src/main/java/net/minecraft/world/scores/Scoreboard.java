// Stand-in for Minecraft's net.minecraft.world.scores.Scoreboard: objectives with their scores, which objective
// each display slot shows, and teams with their members, as the server sent them.
package net.minecraft.world.scores;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.network.chat.Component;

/**
 * Objectives here hold only a name and a display name, without the criteria and render type
 * Minecraft gives them, and scores and teams are keyed by plain owner name strings.
 */
public class Scoreboard {
    private final Map<String, Objective> objectives = new LinkedHashMap<>();
    private final Map<Objective, Map<String, Integer>> scores = new LinkedHashMap<>();
    private final Map<DisplaySlot, Objective> displayObjectives = new EnumMap<>(DisplaySlot.class);
    private final Map<String, PlayerTeam> teams = new LinkedHashMap<>();
    private final Map<String, PlayerTeam> teamsByPlayer = new LinkedHashMap<>();

    public Objective addObjective(String name, Component displayName) {
        if (objectives.containsKey(name)) throw new IllegalArgumentException("Objective exists: " + name);
        Objective objective = new Objective(name, displayName);
        objectives.put(name, objective);
        scores.put(objective, new LinkedHashMap<>());
        return objective;
    }

    public Objective getObjective(String name) {
        return objectives.get(name);
    }

    public void removeObjective(Objective objective) {
        objectives.remove(objective.getName());
        scores.remove(objective);
        displayObjectives.values().removeIf(o -> o == objective);
    }

    public void setDisplayObjective(DisplaySlot slot, Objective objective) {
        if (objective == null) displayObjectives.remove(slot);
        else displayObjectives.put(slot, objective);
    }

    public Objective getDisplayObjective(DisplaySlot slot) {
        return displayObjectives.get(slot);
    }

    public void setPlayerScore(String owner, Objective objective, int value) {
        // Minecraft sets a score through getOrCreatePlayerScore; this stub writes the value
        // directly, and an objective not added here fails with NullPointerException.
        scores.get(objective).put(owner, value);
    }

    /** Highest score first (ties by name), the order the sidebar shows them top to bottom. */
    public Collection<PlayerScoreEntry> listPlayerScores(Objective objective) {
        List<PlayerScoreEntry> list = new ArrayList<>();
        scores.getOrDefault(objective, Map.of()).forEach((owner, value) -> list.add(new PlayerScoreEntry(owner, value)));
        list.sort(Comparator.comparingInt(PlayerScoreEntry::value).reversed().thenComparing(PlayerScoreEntry::owner));
        return list;
    }

    public PlayerTeam addPlayerTeam(String name) {
        if (teams.containsKey(name)) throw new IllegalArgumentException("Team exists: " + name);
        PlayerTeam team = new PlayerTeam(name);
        teams.put(name, team);
        return team;
    }

    public PlayerTeam getPlayerTeam(String name) {
        return teams.get(name);
    }

    public void removePlayerTeam(PlayerTeam team) {
        teams.remove(team.getName());
        for (String player : team.players()) teamsByPlayer.remove(player);
        team.players().clear();
    }

    /** A player is in at most one team; joining another leaves the old one. */
    public void addPlayerToTeam(String player, PlayerTeam team) {
        PlayerTeam old = teamsByPlayer.put(player, team);
        if (old != null) old.players().remove(player);
        team.players().add(player);
    }

    public PlayerTeam getPlayersTeam(String player) {
        return teamsByPlayer.get(player);
    }
}
