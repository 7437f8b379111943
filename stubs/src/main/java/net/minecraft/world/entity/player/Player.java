// Stand-in for Minecraft's net.minecraft.world.entity.player.Player: an avatar with a game profile, an inventory
// and the container menu it has open.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Avatar;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.Level;

public abstract class Player extends Avatar {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    public final InventoryMenu inventoryMenu;
    /** The menu the player is looking at: its own inventory unless a container is open. */
    public AbstractContainerMenu containerMenu;
    public int experienceLevel;

    protected Player(Level level, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        setUUID(gameProfile.id());
        this.inventoryMenu = new InventoryMenu(inventory);
        this.containerMenu = inventoryMenu;
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    public Inventory getInventory() {
        return inventory;
    }

    /** A standing player's eyes are 1.62 blocks above the feet. */
    @Override
    public float getEyeHeight() {
        return 1.62f;
    }

    @Override
    public Component getName() {
        return Component.literal(gameProfile.name());
    }
}
