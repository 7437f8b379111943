// Stand-in for Minecraft's net.minecraft.world.entity.EntityType: the kind of an entity, with its id and the name
// an unnamed entity of that kind shows.
package net.minecraft.world.entity;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;

public final class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = new EntityType<>("player", "Player");
    public static final EntityType<ArmorStand> ARMOR_STAND = new EntityType<>("armor_stand", "Armor Stand");

    private final Identifier id;
    private final String description;

    private EntityType(String path, String description) {
        this.id = Identifier.withDefaultNamespace(path);
        this.description = description;
    }

    public Identifier id() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
