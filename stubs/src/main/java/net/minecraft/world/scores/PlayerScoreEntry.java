// Stand-in for Minecraft's net.minecraft.world.scores.PlayerScoreEntry: one score holder's value in an objective.
package net.minecraft.world.scores;

public record PlayerScoreEntry(String owner, int value) {
}
