// Stand-in for the Pokémon mod's PixelmonEntity: a sent-out Pokémon in the world, with its owner.
package com.pixelmonmod.pixelmon.entities.pixelmon;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.api.pokemon.species.Species;
import com.pixelmonmod.pixelmon.api.pokemon.species.Stats;
import com.pixelmonmod.pixelmon.api.pokemon.species.palette.PaletteProperties;
import com.pixelmonmod.pixelmon.api.storage.PlayerPartyStorage;
import com.pixelmonmod.pixelmon.api.storage.StorageProxy;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityLeaveWorldEvent;

public class PixelmonEntity extends Entity {

    private final Pokemon pokemon;
    private final ServerPlayerEntity owner;
    private Stats priorForm;
    private float dynamaxScale;
    /** Why the entity was taken out of the world; null while it is in it. */
    private String retrieveReason;

    public PixelmonEntity(Pokemon pokemon, ServerPlayerEntity owner) {
        this.pokemon = pokemon;
        this.owner = owner;
    }

    public Pokemon getPokemon() {
        return this.pokemon;
    }

    public ServerPlayerEntity getOwner() {
        return this.owner;
    }

    /** Null for a Pokémon with no owner. */
    public PlayerPartyStorage getPlayerParty() {
        return this.owner == null ? null : StorageProxy.getParty(this.owner);
    }

    public Species getSpecies() {
        return this.pokemon.getSpecies();
    }

    public Stats getForm() {
        return this.pokemon.getForm();
    }

    public void setForm(Stats form) {
        this.pokemon.setForm(form);
    }

    public PaletteProperties getPalette() {
        return this.pokemon.getPalette();
    }

    public Stats getPriorForm() {
        return this.priorForm;
    }

    public void setPriorForm(Stats priorForm) {
        this.priorForm = priorForm;
    }

    public float getDynamaxScale() {
        return this.dynamaxScale;
    }

    public void setDynamaxScale(float dynamaxScale) {
        this.dynamaxScale = dynamaxScale;
    }

    public String getRetrieveReason() {
        return this.retrieveReason;
    }

    /** Takes the entity out of the world, which posts EntityLeaveWorldEvent. */
    public void retrieve(String reason) {
        this.retrieveReason = reason;
        MinecraftForge.EVENT_BUS.post(new EntityLeaveWorldEvent(this));
    }
}
