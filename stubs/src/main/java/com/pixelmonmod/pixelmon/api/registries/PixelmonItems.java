// Stand-in for the Pokémon mod's item registry: the items the mod names.
package com.pixelmonmod.pixelmon.api.registries;

import com.pixelmonmod.pixelmon.items.ItemHeld;

public class PixelmonItems {

    public static final ItemHeld red_orb = new ItemHeld();
    public static final ItemHeld blue_orb = new ItemHeld();
    public static final ItemHeld rusted_sword = new ItemHeld();
    public static final ItemHeld rusted_shield = new ItemHeld();
}
