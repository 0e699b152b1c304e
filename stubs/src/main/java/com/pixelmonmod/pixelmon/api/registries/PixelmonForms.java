// Stand-in for the Pokémon mod's form names: the ones the mod names.
package com.pixelmonmod.pixelmon.api.registries;

public class PixelmonForms {

    /** The name of a species' standard form. */
    public static final String NONE = "";
}
