// Not a stand-in for a game class: console commands for what the server puts in the world and in menus (entities,
// the player's position and view, items in the open container), and a screenshot of a frame.
package standin.console;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import javax.imageio.ImageIO;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.component.ResolvableProfile;
import org.lwjgl.opengl.GL11;
import org.lwjgl.system.MemoryUtil;
import standin.Console;
import standin.ConsoleOut;

/**
 * Registers eight console commands that act on the client as a server would. Most commands split
 * their line on "|" with Args.bars, then on whitespace. They throw UsageException when input is
 * malformed or when no level, player or connection exists, and then go on to change
 * minecraft.level, the player, the connection's player info or the player's open menu. Most of
 * them finish by printing an ENTITY or ITEM line through ConsoleOut, and the ids printEntity shows
 * are the ones rename and remove accept. The screenshot command queues a pixel read with
 * RenderSystem.atNextFrameEnd before calling renderFrame, so the image is filled during that frame
 * and written as a PNG afterwards. The armorstand and item commands both turn a skull texture into
 * a profile whose UUID comes from the texture's bytes.
 */
public final class WorldCommands {
    private static final String ARMORSTAND = "armorstand <x> <y> <z> [| <name> [| <skull texture>]]";
    private static final String PLAYER = "player <name> <x> <y> <z> [| <uuid>]";
    private static final String ITEM = "item <slot> <id> [<count>] [<skull texture>] [| <name> [| <lore line> ...]]";

    private final Minecraft minecraft;

    public WorldCommands(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void registerAll(Console console) {
        console.register("armorstand", ARMORSTAND, this::armorStand);
        console.register("player", PLAYER, this::player);
        console.register("rename", "rename <entity id> [<name>]", this::rename);
        console.register("remove", "remove <entity id>", this::remove);
        console.register("move", "move <x> <y> <z>", this::move);
        console.register("look", "look <yaw> <pitch>", this::look);
        console.register("screenshot", "screenshot <file.png>", this::screenshot);
        console.register("item", ITEM, this::item);
    }

    /** An armor stand, as servers use for labels and deployables; the texture goes on a player head it wears. */
    private void armorStand(String args) {
        List<String> parts = Args.bars(args);
        if (parts.size() > 3) throw new UsageException("usage: " + ARMORSTAND);
        double[] pos = position(parts.get(0).split("\\s+"), 0, ARMORSTAND);
        ArmorStand stand = new ArmorStand(level(), pos[0], pos[1], pos[2]);
        if (parts.size() > 1 && !parts.get(1).isEmpty()) stand.setCustomName(Component.literal(parts.get(1)));
        if (parts.size() > 2 && !parts.get(2).isEmpty()) stand.setItemSlot(EquipmentSlot.HEAD, skull(parts.get(2)));
        level().addEntity(stand);
        printEntity(stand, parts.size() > 2 && !parts.get(2).isEmpty() ? " head player_head" : "");
    }

    /** Another player in the level, with a tab list entry; the UUID is derived from the name unless given. */
    private void player(String args) {
        List<String> parts = Args.bars(args);
        String[] words = parts.get(0).split("\\s+");
        if (parts.size() > 2 || words.length != 4) throw new UsageException("usage: " + PLAYER);
        double[] pos = position(words, 1, PLAYER);
        UUID id;
        try {
            id = parts.size() == 2 ? UUID.fromString(parts.get(1))
                    : UUID.nameUUIDFromBytes(("OfflinePlayer:" + words[0]).getBytes(StandardCharsets.UTF_8));
        } catch (IllegalArgumentException e) {
            throw new UsageException("bad uuid: " + parts.get(1));
        }
        ClientPacketListener connection = minecraft.getConnection();
        if (connection == null) throw new UsageException("not connected");
        GameProfile profile = new GameProfile(id, words[0]);
        RemotePlayer other = new RemotePlayer(level(), profile);
        other.setPos(pos[0], pos[1], pos[2]);
        connection.addPlayerInfo(new PlayerInfo(profile));
        level().addEntity(other);
        printEntity(other, " " + id);
    }

    private void rename(String args) {
        int space = args.indexOf(' ');
        Entity entity = entity(space < 0 ? args : args.substring(0, space));
        String name = space < 0 ? "" : args.substring(space + 1).strip();
        entity.setCustomName(name.isEmpty() ? null : Component.literal(name));
        printEntity(entity, "");
    }

    /** The server removes an entity; a player also leaves the tab list. */
    private void remove(String args) {
        Entity entity = entity(args);
        if (entity == minecraft.player) throw new UsageException("can't remove the player");
        level().removeEntity(entity);
        if (entity instanceof RemotePlayer && minecraft.getConnection() != null) {
            minecraft.getConnection().removePlayerInfo(entity.getUUID());
        }
        ConsoleOut.line("ENTITY", entity.getId() + " removed");
    }

    private void move(String args) {
        if (minecraft.player == null) throw new UsageException("not connected");
        double[] pos = position(args.split("\\s+"), 0, "move <x> <y> <z>");
        minecraft.player.setPos(pos[0], pos[1], pos[2]);
        printEntity(minecraft.player, "");
    }

    /** Turns the player: yaw 0 faces +Z (south), 90 faces -X; pitch 90 looks straight down. */
    private void look(String args) {
        if (minecraft.player == null) throw new UsageException("not connected");
        String[] words = args.split("\\s+");
        if (words.length != 2) throw new UsageException("usage: look <yaw> <pitch>");
        try {
            minecraft.player.setYRot(Float.parseFloat(words[0]));
            minecraft.player.setXRot(Float.parseFloat(words[1]));
        } catch (NumberFormatException e) {
            throw new UsageException("usage: look <yaw> <pitch>");
        }
        ConsoleOut.line("ENTITY", minecraft.player.getId() + " looks yaw " + minecraft.player.getYRot()
                + " pitch " + minecraft.player.getXRot());
    }

    /** Renders a frame and reads it (the back buffer, before the swap) into a PNG: "[SCREENSHOT] <file> <w>x<h>". */
    private void screenshot(String args) {
        if (args.isEmpty()) throw new UsageException("usage: screenshot <file.png>");
        Window window = minecraft.getWindow();
        int w = window.getWidth();
        int h = window.getHeight();
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        RenderSystem.atNextFrameEnd(() -> {
            ByteBuffer pixels = MemoryUtil.memAlloc(w * h * 4);
            try {
                GL11.glPixelStorei(GL11.GL_PACK_ALIGNMENT, 1);
                GL11.glReadPixels(0, 0, w, h, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixels);
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        int i = ((h - 1 - y) * w + x) * 4; // GL rows run bottom-up
                        image.setRGB(x, y, (pixels.get(i) & 0xFF) << 16 | (pixels.get(i + 1) & 0xFF) << 8 | (pixels.get(i + 2) & 0xFF));
                    }
                }
            } finally {
                MemoryUtil.memFree(pixels);
            }
        });
        minecraft.renderFrame();
        File file = new File(args);
        try {
            ImageIO.write(image, "png", file);
        } catch (IOException e) {
            throw new UsageException("screenshot failed: " + e.getMessage());
        }
        ConsoleOut.line("SCREENSHOT", file.getPath() + " " + w + "x" + h);
    }

    /** The server sets a slot of the open menu (container slots first, then the player's 36). */
    private void item(String args) {
        List<String> parts = Args.bars(args);
        String[] words = parts.get(0).split("\\s+");
        if (words.length < 2 || words.length > 4) throw new UsageException("usage: " + ITEM);
        if (minecraft.player == null) throw new UsageException("not connected");
        AbstractContainerMenu menu = minecraft.player.containerMenu;
        int slot;
        try {
            slot = Integer.parseInt(words[0]);
        } catch (NumberFormatException e) {
            throw new UsageException("usage: " + ITEM);
        }
        if (slot < 0 || slot >= menu.slots.size()) throw new UsageException("no slot " + slot + " (0-" + (menu.slots.size() - 1) + ")");
        Identifier id;
        try {
            id = Identifier.parse(words[1]);
        } catch (IllegalArgumentException e) {
            throw new UsageException("bad item id: " + words[1]);
        }
        int count = words.length >= 3 ? Args.positiveInt(words[2], ITEM) : 1;
        ItemStack stack = id.equals(Items.AIR.id()) ? ItemStack.EMPTY : new ItemStack(Items.byIdOrPlain(id), count);
        if (words.length == 4) stack.set(DataComponents.PROFILE, profile(words[3]));
        if (parts.size() > 1 && !parts.get(1).isEmpty()) stack.set(DataComponents.CUSTOM_NAME, Component.literal(parts.get(1)));
        if (parts.size() > 2) {
            List<Component> lore = new ArrayList<>();
            for (String line : parts.subList(2, parts.size())) lore.add(Component.literal(line));
            stack.set(DataComponents.LORE, new ItemLore(lore));
        }
        menu.getSlot(slot).set(stack);
        ConsoleOut.line("ITEM", "slot " + slot + " " + stack.getItem() + " " + stack.getCount()
                + " \"" + stack.getHoverName().getString() + "\"" + (parts.size() > 2 ? " lore " + (parts.size() - 2) : ""));
    }

    /** A player head showing the skin of a Base64 "textures" value. */
    private static ItemStack skull(String texture) {
        ItemStack head = new ItemStack(Items.PLAYER_HEAD);
        head.set(DataComponents.PROFILE, profile(texture));
        return head;
    }

    private static ResolvableProfile profile(String texture) {
        // Servers give such heads a made-up profile; the id only has to be stable for the same texture.
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(texture.getBytes(StandardCharsets.UTF_8)), "");
        profile.properties().put("textures", new Property("textures", texture));
        return new ResolvableProfile(profile);
    }

    private static double[] position(String[] words, int from, String usage) {
        if (words.length != from + 3) throw new UsageException("usage: " + usage);
        double[] pos = new double[3];
        try {
            for (int i = 0; i < 3; i++) pos[i] = Double.parseDouble(words[from + i]);
        } catch (NumberFormatException e) {
            throw new UsageException("usage: " + usage);
        }
        return pos;
    }

    private Entity entity(String idText) {
        try {
            Entity entity = level().getEntity(Integer.parseInt(idText.strip()));
            if (entity != null) return entity;
        } catch (NumberFormatException ignored) {
            // reported below
        }
        throw new UsageException("no entity " + idText);
    }

    private ClientLevel level() {
        if (minecraft.level == null) throw new UsageException("not connected");
        return minecraft.level;
    }

    /** "[ENTITY] <id> <type> "<name>" at x y z", the id being what rename and remove take. */
    private static void printEntity(Entity entity, String extra) {
        // The custom name if any, else a player's profile name; other unnamed entities show none.
        Component shown = entity.hasCustomName() ? entity.getCustomName() : entity instanceof Player ? entity.getName() : null;
        String name = shown != null ? " \"" + shown.getString() + "\"" : "";
        ConsoleOut.line("ENTITY", entity.getId() + " " + entity.getType().id().getPath() + name + " at "
                + entity.getX() + " " + entity.getY() + " " + entity.getZ() + extra);
    }
}
