// Stand-in for Minecraft's net.minecraft.client.renderer.item.ItemModelResolver: picks the model a stack shows in a
// display context (the stand-in has one model per stack).
package net.minecraft.client.renderer.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemModelResolver {
    public void updateForTopItem(ItemStackRenderState state, ItemStack stack, ItemDisplayContext context, Level level,
                                 LivingEntity owner, int seed) {
        state.stack = stack;
    }
}
