// Stand-in for Minecraft's net.minecraft.client.renderer.item.ItemStackRenderState: the resolved model of one stack,
// drawn into a buffer source. The model fills the unit square around the pose's origin; the stand-in records it as
// "item <x> <y> <id> <count> "<name>" scale <s>" in GUI pixels (top-left corner, s = size / 16).
package net.minecraft.client.renderer.item;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class ItemStackRenderState {
    ItemStack stack = ItemStack.EMPTY;

    public void render(PoseStack poseStack, MultiBufferSource bufferSource, int light, int overlay) {
        if (stack.isEmpty() || !(bufferSource instanceof MultiBufferSource.BufferSource source)) return;
        Matrix4f pose = poseStack.last().pose();
        Vector3f centre = pose.transformPosition(new Vector3f());
        float size = pose.transformDirection(new Vector3f(1, 0, 0)).length();
        source.record("item " + Math.round(centre.x - size / 2) + " " + Math.round(centre.y - size / 2) + " "
                + stack.getItem() + " " + stack.getCount() + " \"" + stack.getHoverName().getString() + "\" scale "
                + Math.round(size / 16 * 100) / 100.0f);
    }
}
