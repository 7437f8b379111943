// Stand-in for Minecraft's net.minecraft.core.RegistryAccess: the registries a level knows. The stand-in has one
// fixed set (items are looked up in Items), so this only marks where codecs get them from.
package net.minecraft.core;

public final class RegistryAccess {
    /** Host side: the registries every stand-in level shares. */
    public static final RegistryAccess BUILTIN = new RegistryAccess();

    private RegistryAccess() {}
}
