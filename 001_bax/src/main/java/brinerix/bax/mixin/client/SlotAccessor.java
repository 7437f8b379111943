package brinerix.bax.mixin.client;

import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Sets a slot's position, which the game keeps in final fields. Values are relative to the
 * screen's leftPos/topPos; -999 moves the slot off-screen.
 */
@Mixin(Slot.class)
public interface SlotAccessor {
    @Mutable
    @Accessor("x")
    void bax$setX(int x);

    @Mutable
    @Accessor("y")
    void bax$setY(int y);
}
