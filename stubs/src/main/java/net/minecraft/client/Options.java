// Stand-in for Minecraft's net.minecraft.client.Options: the client settings the project reads.
package net.minecraft.client;

public class Options {
    /** F1: hides the HUD. */
    public boolean hideGui = false;
    private final OptionInstance<Integer> fov = new OptionInstance<>(70);

    /** Field of view in degrees (vertical), 70 by default. */
    public OptionInstance<Integer> fov() {
        return fov;
    }
}
