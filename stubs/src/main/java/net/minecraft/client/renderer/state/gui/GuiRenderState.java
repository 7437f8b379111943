// Stand-in for Minecraft's net.minecraft.client.renderer.state.gui.GuiRenderState: what a frame's GUI extraction
// submitted for the GUI renderer; here the picture-in-picture states.
package net.minecraft.client.renderer.state.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.client.renderer.state.gui.pip.PictureInPictureRenderState;

public class GuiRenderState {
    private final List<PictureInPictureRenderState> picturesInPicture = new ArrayList<>();

    public void addPicturesInPictureState(PictureInPictureRenderState state) {
        picturesInPicture.add(state);
    }

    /** Host side: the states in submission order. */
    public List<PictureInPictureRenderState> picturesInPicture() {
        return Collections.unmodifiableList(picturesInPicture);
    }
}
