package brinerix.bax.utils.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.render.pip.PictureInPictureRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.state.gui.pip.PictureInPictureRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3x2f;

/**
 * Draws one item at any, also fractional, GUI scale through the picture-in-picture path, where
 * scaling the GUI pose would blur or snap it.
 */
public class ItemPipRenderer extends PictureInPictureRenderer<ItemPipRenderer.State> {

    /**
     * One item filling the rectangle x0,y0 to x1,y1; itemScale 1 is the usual 16 px item.
     */
    public record State(ItemStack stack, float itemScale, Matrix3x2f pose, ScreenRectangle scissorArea,
                        int x0, int y0, int x1, int y1) implements PictureInPictureRenderState {

        /**
         * One unit of the renderer's pose is one item.
         */
        @Override
        public float scale() {
            return 16.0f * itemScale;
        }

        @Override
        public ScreenRectangle bounds() {
            return PictureInPictureRenderState.getBounds(x0, y0, x1, y1, scissorArea);
        }
    }

    private final ItemStackRenderState itemState = new ItemStackRenderState();

    public ItemPipRenderer(MultiBufferSource.BufferSource bufferSource) {
        super(bufferSource);
    }

    @Override
    public Class<State> getRenderStateClass() {
        return State.class;
    }

    @Override
    protected void renderToTexture(State state, PoseStack poseStack) {
        if (state.stack() == null || state.stack().isEmpty()) return;
        Minecraft client = Minecraft.getInstance();
        // The pose's origin is already the rectangle's centre, where the item goes.
        client.getItemModelResolver().updateForTopItem(itemState, state.stack(), ItemDisplayContext.GUI, client.level, null, 0);
        itemState.render(poseStack, bufferSource, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY);
    }

    @Override
    protected String getTextureLabel() {
        return "bax item";
    }
}
