// Stand-in for Minecraft's net.minecraft.core.component.DataComponentType: the kind of one piece of data an item
// stack carries (its name, lore, skull profile), with the id and codec it is saved under.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import net.minecraft.resources.Identifier;

public final class DataComponentType<T> {
    private final Identifier id;
    private final Codec<T> codec;

    DataComponentType(Identifier id, Codec<T> codec) {
        this.id = id;
        this.codec = codec;
    }

    /** Host side: the key in a saved item's "components". */
    public Identifier id() {
        return id;
    }

    /** Host side: how the value is saved. */
    public Codec<T> codec() {
        return codec;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
