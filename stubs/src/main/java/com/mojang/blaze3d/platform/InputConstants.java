// Stand-in for Minecraft's com.mojang.blaze3d.platform.InputConstants: kinds of input a key mapping can be bound
// to, and keys by their GLFW code; UNKNOWN (-1) is an unbound key that no press matches.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final Key UNKNOWN = new Key(-1);

    private InputConstants() {}

    /** KEYSYM: a keyboard key by its GLFW key code (the only kind the console presses). */
    public enum Type {
        KEYSYM
    }

    public static final class Key {
        private final int value;

        private Key(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
