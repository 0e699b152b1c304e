// Stand-in for the Pokémon mod's PlayerParticipant: a player's side of a battle, one wrapper a party slot.
package com.pixelmonmod.pixelmon.battles.controller.participants;

public class PlayerParticipant {

    public final PixelmonWrapper[] allPokemon;

    public PlayerParticipant(PixelmonWrapper... allPokemon) {
        this.allPokemon = allPokemon;
    }
}
