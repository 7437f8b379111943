// Stand-in for Minecraft's net.minecraft.client.Camera: the point the world is rendered from.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = new Vec3(0, 0, 0);
    private float yRot;
    private float xRot;

    public Vec3 position() {
        return position;
    }

    /** The host's render pass places the camera (at the player's eyes) before the world is drawn. */
    public void setPosition(Vec3 position) {
        this.position = position;
    }

    /** Yaw in degrees (0 looks toward +Z, 90 toward -X). */
    public float yRot() {
        return yRot;
    }

    /** Pitch in degrees (positive looks down). */
    public float xRot() {
        return xRot;
    }

    /** Host side: the render pass turns the camera the way the player looks. */
    public void setRotation(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }
}
