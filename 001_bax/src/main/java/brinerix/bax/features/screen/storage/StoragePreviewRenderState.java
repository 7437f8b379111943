/*
 * Carries what is needed to draw a grid of items as a picture-in-picture element: the items, grid
 * size, scale, pose, and the screen box that the scissor area clips.
 */
package brinerix.bax.features.screen.storage;

import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.renderer.state.gui.pip.PictureInPictureRenderState;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3x2f;

public record StoragePreviewRenderState(
    ItemStack[] items, int rows, int cols,
    float previewScale, Matrix3x2f pose,
    ScreenRectangle scissorArea,
    int x0, int y0, int x1, int y1
) implements PictureInPictureRenderState {

    /**
     * Size in pixels of one item, which is 16 at full scale, e.g. a previewScale of 0.5 gives 8.
     */
    public float scale() { return 16.0f * previewScale; }

    @Override
    public ScreenRectangle bounds() {
        return PictureInPictureRenderState.getBounds(x0, y0, x1, y1, scissorArea);
    }
}
