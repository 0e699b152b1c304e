// Stand-in for the Pokémon mod's PartyStorage: six slots, and a mark that the party needs saving.
package com.pixelmonmod.pixelmon.api.storage;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;

import java.util.UUID;

public abstract class PartyStorage {

    private final UUID uuid;
    private final Pokemon[] party = new Pokemon[6];
    private boolean needsSaving;

    public PartyStorage(UUID uuid) {
        this.uuid = uuid;
    }

    public Pokemon[] getAll() {
        return this.party.clone();
    }

    public void set(int slot, Pokemon pokemon) {
        this.party[slot] = pokemon;
    }

    public void setNeedsSaving() {
        this.needsSaving = true;
    }

    public boolean needsSaving() {
        return this.needsSaving;
    }
}
