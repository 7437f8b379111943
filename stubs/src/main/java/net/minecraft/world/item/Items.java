// Stand-in for Minecraft's net.minecraft.world.item.Items: the item kinds, looked up by id.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.Identifier;

public final class Items {
    private Items() {}

    private static final Map<Identifier, Item> BY_ID = new LinkedHashMap<>();

    public static final Item AIR = register("air", "Air");
    public static final Item PLAYER_HEAD = register("player_head", "Player Head");

    private static Item register(String path, String name) {
        Item item = new Item(Identifier.withDefaultNamespace(path), name);
        BY_ID.put(item.id(), item);
        return item;
    }

    /** Host side: the item with this id, or null. */
    public static Item byId(Identifier id) {
        return BY_ID.get(id);
    }
}
