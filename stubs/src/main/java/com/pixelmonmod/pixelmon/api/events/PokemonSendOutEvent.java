// Stand-in for the Pokémon mod's PokemonSendOutEvent: posted when a player sends a Pokémon out.
package com.pixelmonmod.pixelmon.api.events;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraftforge.eventbus.api.Event;

public abstract class PokemonSendOutEvent extends Event {

    private final ServerPlayerEntity player;
    private final Pokemon pokemon;

    protected PokemonSendOutEvent(ServerPlayerEntity player, Pokemon pokemon) {
        this.player = player;
        this.pokemon = pokemon;
    }

    public ServerPlayerEntity getPlayer() {
        return this.player;
    }

    public Pokemon getPokemon() {
        return this.pokemon;
    }

    public static class Post extends PokemonSendOutEvent {

        public Post(ServerPlayerEntity player, Pokemon pokemon) {
            super(player, pokemon);
        }
    }
}
