// Stand-in for Minecraft's net.minecraft.client.renderer.LightTexture: the packed light value of full brightness.
package net.minecraft.client.renderer;

public final class LightTexture {
    public static final int FULL_BRIGHT = 0xF000F0;

    private LightTexture() {}
}
