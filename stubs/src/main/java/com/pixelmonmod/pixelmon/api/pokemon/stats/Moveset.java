// Stand-in for the Pokémon mod's Moveset: a Pokémon's moves, which also answers for its ability.
package com.pixelmonmod.pixelmon.api.pokemon.stats;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.api.pokemon.ability.Ability;

public class Moveset {

    private final Pokemon pokemon;

    public Moveset(Pokemon pokemon) {
        this.pokemon = pokemon;
    }

    public boolean hasAbility() {
        return this.pokemon.getAbility() != null;
    }

    public Ability getAbility() {
        return this.pokemon.getAbility();
    }
}
