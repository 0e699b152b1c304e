// Stand-in for the Pokémon mod's held items: each item is one instance, compared by identity.
package com.pixelmonmod.pixelmon.items;

public class ItemHeld {
}
