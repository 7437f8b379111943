// Stand-in for Minecraft's net.minecraft.client.gui.render.pip.PictureInPictureRenderer: draws one kind of submitted
// state into a texture that the GUI renderer then shows in the state's rectangle. Here prepare() hands
// renderToTexture a pose whose origin is the rectangle's centre in GUI pixels, with one unit = state.scale() pixels
// and y pointing up (as the game's texture projection has it); what is drawn is recorded, not rasterised.
package net.minecraft.client.gui.render.pip;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.state.gui.GuiRenderState;
import net.minecraft.client.renderer.state.gui.pip.PictureInPictureRenderState;

public abstract class PictureInPictureRenderer<T extends PictureInPictureRenderState> {
    protected final MultiBufferSource.BufferSource bufferSource;

    protected PictureInPictureRenderer(MultiBufferSource.BufferSource bufferSource) {
        this.bufferSource = bufferSource;
    }

    /** Renders the state into its texture (skipped when none of it shows). */
    public void prepare(T state, GuiRenderState guiRenderState, int guiScale) {
        if (state.bounds() == null) return;
        PoseStack poseStack = new PoseStack();
        poseStack.translate((state.x0() + state.x1()) / 2.0f, (state.y0() + state.y1()) / 2.0f, 0.0f);
        poseStack.scale(state.scale(), -state.scale(), -state.scale());
        renderToTexture(state, poseStack);
    }

    public abstract Class<T> getRenderStateClass();

    protected abstract void renderToTexture(T state, PoseStack poseStack);

    protected abstract String getTextureLabel();
}
