// Stand-in for Minecraft's net.minecraft.world.item.Items: the item kinds, looked up by id.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import net.minecraft.resources.Identifier;

public final class Items {
    private Items() {}

    private static final Map<Identifier, Item> BY_ID = new LinkedHashMap<>();

    public static final Item AIR = register("air", "Air");
    public static final Item PLAYER_HEAD = register("player_head", "Player Head");
    public static final Item LIME_DYE = register("lime_dye", "Lime Dye");

    private static Item register(String path, String name) {
        Item item = new Item(Identifier.withDefaultNamespace(path), name);
        BY_ID.put(item.id(), item);
        return item;
    }

    /**
     * Host side: the item with this id; an id the stand-in does not list becomes a plain item named after its path
     * ("diamond_helmet" is "Diamond Helmet"), so the console and saved items may use any vanilla id.
     */
    public static synchronized Item byIdOrPlain(Identifier id) {
        return BY_ID.computeIfAbsent(id, key -> {
            StringBuilder name = new StringBuilder();
            for (String word : key.getPath().split("_")) {
                if (word.isEmpty()) continue;
                if (!name.isEmpty()) name.append(' ');
                name.append(word.substring(0, 1).toUpperCase(Locale.ROOT)).append(word.substring(1));
            }
            return new Item(key, name.toString());
        });
    }
}
