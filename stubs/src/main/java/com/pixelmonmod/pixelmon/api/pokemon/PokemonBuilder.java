// Stand-in for the Pokémon mod's PokemonBuilder: builds a Pokémon of a species with flags and persistent data.
package com.pixelmonmod.pixelmon.api.pokemon;

import com.pixelmonmod.pixelmon.api.pokemon.species.Species;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.nbt.CompoundNBT;

public class PokemonBuilder {

    private final Species species;
    private final Set<String> flags = new HashSet<>();
    private CompoundNBT persistentData;

    public PokemonBuilder(Species species) {
        this.species = species;
    }

    public PokemonBuilder flags(String... flags) {
        this.flags.addAll(Arrays.asList(flags));
        return this;
    }

    public PokemonBuilder persistentData(CompoundNBT data) {
        this.persistentData = data;
        return this;
    }

    public Pokemon build() {
        Pokemon pokemon = new Pokemon(this.species);
        for (String flag : this.flags) {
            pokemon.flags.add(flag);
        }
        if (this.persistentData != null) pokemon.persistentData = this.persistentData;
        return pokemon;
    }
}
