// Stand-in for Minecraft's net.minecraft.commands.CommandBuildContext: the registries that command arguments may
// look up while a command tree is built. Handed to ClientCommandRegistrationCallback; the mods never ask it for
// anything, so it has no members.
package net.minecraft.commands;

public interface CommandBuildContext {
}
