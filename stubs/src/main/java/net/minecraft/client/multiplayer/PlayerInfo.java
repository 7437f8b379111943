// Stand-in for Minecraft's net.minecraft.client.multiplayer.PlayerInfo: one tab list entry (profile, game mode,
// optional display text); its team comes from the level's scoreboard by profile name.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.GameType;
import net.minecraft.world.scores.PlayerTeam;

public class PlayerInfo {
    private final GameProfile profile;
    private GameType gameMode = GameType.SURVIVAL;
    private Component tabListDisplayName;

    public PlayerInfo(GameProfile profile) {
        this.profile = profile;
    }

    public GameProfile getProfile() {
        return profile;
    }

    public GameType getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameType gameMode) {
        this.gameMode = gameMode;
    }

    /** Null when the tab list shows the profile name. */
    public Component getTabListDisplayName() {
        return tabListDisplayName;
    }

    public void setTabListDisplayName(Component name) {
        this.tabListDisplayName = name;
    }

    public PlayerTeam getTeam() {
        Minecraft mc = Minecraft.getInstance();
        return mc.level == null ? null : mc.level.getScoreboard().getPlayersTeam(profile.name());
    }
}
