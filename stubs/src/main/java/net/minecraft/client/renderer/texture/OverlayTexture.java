// Stand-in for Minecraft's net.minecraft.client.renderer.texture.OverlayTexture: the packed overlay value of no tint.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    public static final int NO_OVERLAY = 655360;

    private OverlayTexture() {}
}
