// Stand-in for Fabric API's WorldRenderContext: what a world-render listener gets, here the camera the world was
// drawn from and the frame's delta tracker.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;

public interface WorldRenderContext {
    Camera camera();

    DeltaTracker tickCounter();
}
