// Stand-in for Fabric API's net.fabricmc.fabric.api.client.rendering.v1.PictureInPictureRendererRegistry: mods add
// picture-in-picture renderers; the GUI renderer makes one of each when it is created.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.render.pip.PictureInPictureRenderer;
import net.minecraft.client.renderer.MultiBufferSource;

public final class PictureInPictureRendererRegistry {
    private static final List<Factory> FACTORIES = new ArrayList<>();

    private PictureInPictureRendererRegistry() {}

    public static void register(Factory factory) {
        FACTORIES.add(factory);
    }

    /** Host side: the factories registered so far. */
    public static List<Factory> factories() {
        return List.copyOf(FACTORIES);
    }

    @FunctionalInterface
    public interface Factory {
        PictureInPictureRenderer<?> create(Context context);
    }

    public interface Context {
        MultiBufferSource.BufferSource bufferSource();
    }
}
