// Stand-in for Minecraft's net.minecraft.client.renderer.state.gui.pip.PictureInPictureRenderState: what a screen
// submits for a picture-in-picture renderer: the GUI rectangle x0,y0 to x1,y1, the scale of one unit, the scissor.
package net.minecraft.client.renderer.state.gui.pip;

import net.minecraft.client.gui.navigation.ScreenRectangle;

public interface PictureInPictureRenderState {
    int x0();

    int y0();

    int x1();

    int y1();

    /** GUI pixels per unit of the renderer's pose. */
    float scale();

    ScreenRectangle scissorArea();

    /** Where the texture lands on the GUI; null when none of it shows. */
    ScreenRectangle bounds();

    static ScreenRectangle getBounds(int x0, int y0, int x1, int y1, ScreenRectangle scissorArea) {
        ScreenRectangle bounds = new ScreenRectangle(x0, y0, x1 - x0, y1 - y0);
        return scissorArea != null ? scissorArea.intersection(bounds) : bounds;
    }
}
