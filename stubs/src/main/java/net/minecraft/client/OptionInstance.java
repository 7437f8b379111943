// Stand-in for Minecraft's net.minecraft.client.OptionInstance: one client setting holding a value.
package net.minecraft.client;

public final class OptionInstance<T> {
    private T value;

    /** Host side: a setting with its default value. */
    public OptionInstance(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }
}
