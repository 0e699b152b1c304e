// Stand-in for the Pokémon mod's PokemonSpecificationProxy: a specification, parsed from its text on first use.
package com.pixelmonmod.api.pokemon;

import net.minecraftforge.common.util.Lazy;

public class PokemonSpecificationProxy {

    public static Lazy<PokemonSpecification> create(String text) {
        return Lazy.of(() -> new PokemonSpecification(text));
    }
}
