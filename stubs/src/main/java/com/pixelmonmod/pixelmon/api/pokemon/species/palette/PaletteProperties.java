// Stand-in for the Pokémon mod's palette of a Pokémon: known by its name.
package com.pixelmonmod.pixelmon.api.pokemon.species.palette;

public class PaletteProperties {

    private final String name;

    public PaletteProperties(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public boolean is(String name) {
        return this.name.equalsIgnoreCase(name);
    }
}
