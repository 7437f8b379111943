// Stand-in for Minecraft's net.minecraft.world.item.Item: a kind of item, with its id and default name.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;

public class Item {
    private final Identifier id;
    private final String name;

    public Item(Identifier id, String name) {
        this.id = id;
        this.name = name;
    }

    public Identifier id() {
        return id;
    }

    public Component getName() {
        return Component.literal(name);
    }

    /** What a tooltip is built in: the level, when there is one. */
    public interface TooltipContext {
        static TooltipContext of(Level level) {
            return new TooltipContext() {};
        }
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
