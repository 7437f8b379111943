package brinerix.bax.features.screen.storage;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.render.pip.PictureInPictureRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Draws the items of a cached storage page into a picture-in-picture texture, for the thumbnails
 * and the hover preview. Items only: the overlay draws the counts and the slot backgrounds itself.
 *
 * <p>The pose's origin is the centre of the state's rectangle and one unit is one item
 * ({@code 16 * previewScale} GUI pixels), y pointing up. Item i sits at page coordinates
 * (4 + col*18 + 1, 4 + row*18 + 1) × previewScale from the rectangle's top-left corner, where the
 * overlay draws its count.
 */
public class StoragePreviewRenderer extends PictureInPictureRenderer<StoragePreviewRenderState> {

    private final ItemStackRenderState itemState = new ItemStackRenderState();

    public StoragePreviewRenderer(MultiBufferSource.BufferSource bufferSource) {
        super(bufferSource);
    }

    @Override
    public Class<StoragePreviewRenderState> getRenderStateClass() {
        return StoragePreviewRenderState.class;
    }

    @Override
    protected void renderToTexture(StoragePreviewRenderState state, PoseStack poseStack) {
        Minecraft client = Minecraft.getInstance();
        // The rectangle's centre in unscaled page pixels; 170 px wide gives 85.
        float centreX = (state.x1() - state.x0()) / (2f * state.previewScale());
        float centreY = (state.y1() - state.y0()) / (2f * state.previewScale());
        ItemStack[] items = state.items();
        int count = Math.min(items.length, state.rows() * state.cols());
        for (int i = 0; i < count; i++) {
            ItemStack stack = items[i];
            if (stack == null || stack.isEmpty()) continue;
            int col = i % state.cols();
            int row = i / state.cols();
            // The item's centre: 4 px padding, 1 px slot border, half of the 16 px item.
            float pageX = 4 + col * 18 + 1 + 8;
            float pageY = 4 + row * 18 + 1 + 8;

            poseStack.pushPose();
            // Page pixels to item units; y is flipped because the texture's y points up.
            poseStack.translate((pageX - centreX) / 16f, -(pageY - centreY) / 16f, 0f);
            client.getItemModelResolver().updateForTopItem(itemState, stack, ItemDisplayContext.GUI, client.level, null, 0);
            itemState.render(poseStack, bufferSource, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY);
            poseStack.popPose();
        }
    }

    @Override
    protected String getTextureLabel() {
        return "bax storage preview";
    }
}
