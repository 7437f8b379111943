// Not a stand-in for a game class: console commands for what a server does to the client (join, leave, sidebar,
// tab list, chat, action bar, titles, boss bars, the player's armor and air, containers).
package standin.console;

import com.mojang.authlib.GameProfile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.DisplaySlot;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import standin.Console;

public final class ServerCommands {
    private static final String SIDEBAR_OBJECTIVE = "sidebar";
    private static final String HEX = "0123456789abcdef";

    private final Minecraft minecraft;
    private int nextContainerId = 1;
    /** Tab entries the last "tab" command made, so the next one replaces them. */
    private final List<UUID> tabEntries = new ArrayList<>();

    public ServerCommands(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void registerAll(Console console) {
        console.register("connect", "connect <brand>", this::connect);
        console.register("disconnect", "disconnect", this::disconnect);
        console.register("sidebar", "sidebar [<title> | <line> | <line> ...]", this::sidebar);
        console.register("tab", "tab [<entry> | <entry> ...]", this::tab);
        console.register("chat", "chat <text>", this::chat);
        console.register("actionbar", "actionbar <text>", this::actionbar);
        console.register("title", "title <title> [| <subtitle>]", this::title);
        console.register("bossbar", "bossbar [<name>]", this::bossbar);
        console.register("stats", "stats <armor 0-20> <air 0-300>", this::stats);
        console.register("container", "container <rows 1-6> | <title>", this::container);
        console.register("close", "close", this::close);
    }

    /** Joins a server: a fresh level and player, a connection with the brand, then Fabric's JOIN. */
    private void connect(String brand) {
        if (brand.isEmpty()) throw new UsageException("usage: connect <brand>");
        if (minecraft.getConnection() != null) leave();
        ClientLevel level = new ClientLevel(Level.OVERWORLD, new Scoreboard());
        LocalPlayer player = new LocalPlayer(level, new GameProfile(minecraft.getUser().getProfileId(), minecraft.getUser().getName()));
        player.setPos(0, 64, 0);
        level.addEntity(player);
        ClientPacketListener connection = new ClientPacketListener(brand);
        minecraft.level = level;
        minecraft.player = player;
        minecraft.gameMode = new MultiPlayerGameMode();
        minecraft.setConnection(connection);
        tabEntries.clear();
        minecraft.setScreen(null);
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(connection, new PacketSender() {}, minecraft);
    }

    private void disconnect(String args) {
        if (!args.isEmpty()) throw new UsageException("usage: disconnect");
        if (minecraft.getConnection() == null) throw new UsageException("not connected");
        leave();
    }

    /** Fabric's DISCONNECT runs while the level and connection still exist; then they are dropped. */
    private void leave() {
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(minecraft.getConnection(), minecraft);
        minecraft.setScreen(null);
        minecraft.gui.getBossOverlay().reset();
        minecraft.level = null;
        minecraft.player = null;
        minecraft.gameMode = null;
        minecraft.setConnection(null);
        tabEntries.clear();
    }

    /**
     * Sets the SIDEBAR objective the way servers write it: each line is a team prefix, and the score holder is a
     * unique run of colour codes (invisible once codes are stripped); the top line gets the highest score.
     */
    private void sidebar(String args) {
        Scoreboard scoreboard = scoreboard();
        Objective old = scoreboard.getObjective(SIDEBAR_OBJECTIVE);
        if (old != null) scoreboard.removeObjective(old);
        for (int i = 0; scoreboard.getPlayerTeam(sidebarTeam(i)) != null; i++) {
            scoreboard.removePlayerTeam(scoreboard.getPlayerTeam(sidebarTeam(i)));
        }
        if (args.isEmpty()) return;
        List<String> parts = Args.bars(args);
        Objective objective = scoreboard.addObjective(SIDEBAR_OBJECTIVE, Component.literal(parts.get(0)));
        List<String> lines = parts.subList(1, parts.size());
        for (int i = 0; i < lines.size(); i++) {
            String owner = sidebarOwner(i);
            PlayerTeam team = scoreboard.addPlayerTeam(sidebarTeam(i));
            team.setPlayerPrefix(Component.literal(lines.get(i)));
            scoreboard.addPlayerToTeam(owner, team);
            scoreboard.setPlayerScore(owner, objective, lines.size() - i);
        }
        scoreboard.setDisplayObjective(DisplaySlot.SIDEBAR, objective);
    }

    private static String sidebarTeam(int index) {
        return String.format("sidebar_%02d", index);
    }

    /** "§0§r", "§1§r", ..., then two codes: unique per line and empty once colour codes are stripped. */
    private static String sidebarOwner(int index) {
        StringBuilder owner = new StringBuilder();
        int n = index;
        do {
            owner.append('\u00a7').append(HEX.charAt(n % 16));
            n /= 16;
        } while (n > 0);
        return owner.append("\u00a7r").toString();
    }

    /**
     * Replaces the tab list. Entry i has profile and team name "!00", "!01", ... so the client's sort (team, then
     * name) keeps the given order, and its display text is the entry.
     */
    private void tab(String args) {
        ClientPacketListener connection = minecraft.getConnection();
        if (connection == null || minecraft.level == null) throw new UsageException("not connected");
        Scoreboard scoreboard = minecraft.level.getScoreboard();
        for (UUID id : tabEntries) {
            PlayerInfo info = connection.getPlayerInfo(id);
            if (info == null) continue;
            PlayerTeam team = scoreboard.getPlayerTeam(info.getProfile().name());
            if (team != null) scoreboard.removePlayerTeam(team);
            connection.removePlayerInfo(id);
        }
        tabEntries.clear();
        if (args.isEmpty()) return;
        List<String> entries = Args.bars(args);
        int digits = Math.max(2, String.valueOf(entries.size() - 1).length());
        for (int i = 0; i < entries.size(); i++) {
            String name = "!" + String.format("%0" + digits + "d", i);
            UUID id = UUID.nameUUIDFromBytes(("tab:" + name).getBytes(StandardCharsets.UTF_8));
            PlayerInfo info = new PlayerInfo(new GameProfile(id, name));
            info.setTabListDisplayName(Component.literal(entries.get(i)));
            scoreboard.addPlayerToTeam(name, scoreboard.addPlayerTeam(name));
            connection.addPlayerInfo(info);
            tabEntries.add(id);
        }
    }

    /** A game message: MODIFY_GAME listeners in a chain, then GAME listeners, then the chat HUD. */
    private void chat(String text) {
        if (text.isEmpty()) throw new UsageException("usage: chat <text>");
        Component message = receive(Component.literal(text), false);
        minecraft.gui.getChat().addMessage(message);
    }

    /** The same with overlay = true; the action bar shows the result. */
    private void actionbar(String text) {
        if (text.isEmpty()) throw new UsageException("usage: actionbar <text>");
        Component message = receive(Component.literal(text), true);
        minecraft.gui.setOverlayMessage(message, false);
    }

    /** Adds a boss bar with that name; without a name, removes them all. */
    private void bossbar(String name) {
        if (name.isEmpty()) minecraft.gui.getBossOverlay().reset();
        else minecraft.gui.getBossOverlay().add(Component.literal(name));
    }

    /** The player's armor points and breath, which decide whether the HUD shows those rows. */
    private void stats(String args) {
        String usage = "usage: stats <armor 0-20> <air 0-300>";
        if (minecraft.player == null) throw new UsageException("not connected");
        String[] words = args.split("\\s+");
        if (words.length != 2) throw new UsageException(usage);
        try {
            int armor = Integer.parseInt(words[0]);
            int air = Integer.parseInt(words[1]);
            if (armor < 0 || armor > 20 || air < 0 || air > minecraft.player.getMaxAirSupply()) throw new UsageException(usage);
            minecraft.player.setArmorValue(armor);
            minecraft.player.setAirSupply(air);
        } catch (NumberFormatException e) {
            throw new UsageException(usage);
        }
    }

    private Component receive(Component message, boolean overlay) {
        Component modified = ClientReceiveMessageEvents.MODIFY_GAME.invoker().modifyReceivedGameMessage(message, overlay);
        ClientReceiveMessageEvents.GAME.invoker().onReceiveGameMessage(modified, overlay);
        return modified;
    }

    private void title(String args) {
        if (args.isEmpty()) throw new UsageException("usage: title <title> [| <subtitle>]");
        List<String> parts = Args.bars(args);
        if (parts.size() > 2) throw new UsageException("usage: title <title> [| <subtitle>]");
        // As a server does: the subtitle first, then the title that shows it.
        if (parts.size() == 2) minecraft.gui.setSubtitle(Component.literal(parts.get(1)));
        minecraft.gui.setTitle(Component.literal(parts.get(0)));
    }

    /** The server opens a chest-like container: the client makes its screen through MenuScreens.create. */
    private void container(String args) {
        String usage = "usage: container <rows 1-6> | <title>";
        List<String> parts = Args.bars(args);
        if (parts.size() != 2) throw new UsageException(usage);
        int rows = Args.positiveInt(parts.get(0), "container <rows 1-6> | <title>");
        if (rows > 6) throw new UsageException(usage);
        if (minecraft.player == null) throw new UsageException("not connected");
        MenuScreens.create(MenuType.chestRows(rows), minecraft, nextContainerId++, Component.literal(parts.get(1)));
    }

    /** The server closes the open container; the client returns to its own inventory menu. */
    private void close(String args) {
        if (!args.isEmpty()) throw new UsageException("usage: close");
        if (minecraft.player == null) throw new UsageException("not connected");
        minecraft.player.containerMenu = minecraft.player.inventoryMenu;
        if (minecraft.screen instanceof AbstractContainerScreen<?>) minecraft.setScreen(null);
    }

    private Scoreboard scoreboard() {
        if (minecraft.level == null) throw new UsageException("not connected");
        return minecraft.level.getScoreboard();
    }
}
