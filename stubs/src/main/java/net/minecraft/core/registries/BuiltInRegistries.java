// Stand-in for Minecraft's net.minecraft.core.registries.BuiltInRegistries: the game's own registries. Every
// stand-in entity kind and block carries its id, so each registry answers with that.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {
    private BuiltInRegistries() {}

    public static final Registry<EntityType<?>> ENTITY_TYPE = EntityType::id;
    public static final Registry<Block> BLOCK = Block::id;
}
