// Stand-in for Minecraft's net.minecraft.client.gui.render.GuiRenderer: draws a frame's extracted GUI state. Here it
// runs the picture-in-picture pass: for each submitted state, the renderer registered for its class prepares it;
// what the renderers draw comes back as lines "pip item ...".
package net.minecraft.client.gui.render;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.fabric.api.client.rendering.v1.PictureInPictureRendererRegistry;
import net.minecraft.client.gui.render.pip.PictureInPictureRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.state.gui.GuiRenderState;
import net.minecraft.client.renderer.state.gui.pip.PictureInPictureRenderState;

public class GuiRenderer {
    private final MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource();
    private final Map<Class<?>, PictureInPictureRenderer<?>> renderers = new HashMap<>();
    private final int guiScale;

    /** Makes one renderer from each registered factory, as the game does when it creates the GUI renderer. */
    public GuiRenderer(int guiScale) {
        this.guiScale = guiScale;
        for (PictureInPictureRendererRegistry.Factory factory : PictureInPictureRendererRegistry.factories()) {
            PictureInPictureRenderer<?> renderer = factory.create(() -> bufferSource);
            renderers.put(renderer.getRenderStateClass(), renderer);
        }
    }

    /** Returns the lines drawn by the picture-in-picture pass; a state with no renderer is skipped. */
    public List<String> render(GuiRenderState state) {
        List<String> drawn = new ArrayList<>();
        for (PictureInPictureRenderState pip : state.picturesInPicture()) {
            PictureInPictureRenderer<?> renderer = renderers.get(pip.getClass());
            if (renderer == null) continue;
            prepare(renderer, pip, state);
            for (String line : bufferSource.endBatch()) drawn.add("pip " + line);
        }
        return drawn;
    }

    @SuppressWarnings("unchecked")
    private <T extends PictureInPictureRenderState> void prepare(PictureInPictureRenderer<T> renderer,
                                                                 PictureInPictureRenderState state, GuiRenderState gui) {
        renderer.prepare((T) state, gui, guiScale);
    }
}
