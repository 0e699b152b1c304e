// Stand-in for Minecraft's CommandSource: the type a command dispatcher serves.
package net.minecraft.command;

public class CommandSource {
}
