// Stand-in for Minecraft's net.minecraft.core.Registry: a registry of one kind of game object, asked for the id a
// value is registered under.
package net.minecraft.core;

import net.minecraft.resources.Identifier;

public interface Registry<T> {
    Identifier getKey(T value);
}
