// Stand-in for Minecraft's net.minecraft.core.component.DataComponents: the item data components the mods and the
// console use. Text is saved as its plain string (§ codes kept), which is how the console writes it.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.component.ResolvableProfile;

public final class DataComponents {
    private DataComponents() {}

    private static final Codec<Component> TEXT = Codec.STRING.xmap(Component::literal, Component::getString);

    public static final DataComponentType<Component> CUSTOM_NAME = type("custom_name", TEXT);
    public static final DataComponentType<ItemLore> LORE =
            type("lore", TEXT.listOf().xmap(ItemLore::new, ItemLore::lines));
    public static final DataComponentType<ResolvableProfile> PROFILE = type("profile", ResolvableProfile.CODEC);

    /** Host side: every type, in the order a saved item lists them. */
    public static final List<DataComponentType<?>> ALL = List.of(CUSTOM_NAME, LORE, PROFILE);

    private static <T> DataComponentType<T> type(String path, Codec<T> codec) {
        return new DataComponentType<>(Identifier.withDefaultNamespace(path), codec);
    }
}
