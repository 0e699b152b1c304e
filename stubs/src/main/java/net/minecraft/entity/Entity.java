// Stand-in for Minecraft's Entity: the base of the Pokémon mod's entities.
package net.minecraft.entity;

public abstract class Entity {
}
