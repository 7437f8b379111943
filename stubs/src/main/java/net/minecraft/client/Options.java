// Stand-in for Minecraft's net.minecraft.client.Options: the client settings the project reads.
package net.minecraft.client;

public class Options {
    /** F1: hides the HUD. */
    public boolean hideGui = false;
}
