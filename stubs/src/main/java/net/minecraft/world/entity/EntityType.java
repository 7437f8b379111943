// Stand-in for Minecraft's net.minecraft.world.entity.EntityType: the kind of an entity, with its id and the name
// an unnamed entity of that kind shows, and the size of its bounding box.
package net.minecraft.world.entity;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;

public final class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = new EntityType<>("player", "Player", 0.6f, 1.8f);
    public static final EntityType<ArmorStand> ARMOR_STAND = new EntityType<>("armor_stand", "Armor Stand", 0.5f, 1.975f);

    private final Identifier id;
    private final String description;
    // Bounding-box size in blocks (width on x and z, height on y); Entity reads them.
    final float width;
    final float height;

    private EntityType(String path, String description, float width, float height) {
        this.id = Identifier.withDefaultNamespace(path);
        this.description = description;
        this.width = width;
        this.height = height;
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
