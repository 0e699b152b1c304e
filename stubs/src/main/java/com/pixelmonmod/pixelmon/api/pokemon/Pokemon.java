// Stand-in for the Pokémon mod's Pokemon: species, form, palette, held item, ability and persistent data.
package com.pixelmonmod.pixelmon.api.pokemon;

import com.pixelmonmod.pixelmon.Pixelmon;
import com.pixelmonmod.pixelmon.api.events.PokemonSendOutEvent;
import com.pixelmonmod.pixelmon.api.pokemon.ability.Ability;
import com.pixelmonmod.pixelmon.api.pokemon.species.Species;
import com.pixelmonmod.pixelmon.api.pokemon.species.Stats;
import com.pixelmonmod.pixelmon.api.pokemon.species.palette.PaletteProperties;
import com.pixelmonmod.pixelmon.api.pokemon.stats.Moveset;
import com.pixelmonmod.pixelmon.entities.pixelmon.PixelmonEntity;
import com.pixelmonmod.pixelmon.items.ItemHeld;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;

public class Pokemon {

    private final Species species;
    private Stats form;
    private PaletteProperties palette;
    private ItemHeld heldItem;
    private boolean gigantamaxFactor;
    private Ability ability;
    private final Moveset moveset = new Moveset(this);
    CompoundNBT persistentData = new CompoundNBT();
    final Set<String> flags = new HashSet<>();

    public Pokemon(Species species) {
        this.species = species;
        this.form = species.getForms().get(0);
        this.palette = new PaletteProperties(this.form.getDefaultPalette());
    }

    public Species getSpecies() {
        return this.species;
    }

    public Stats getForm() {
        return this.form;
    }

    /** A palette that the new form lacks falls back to that form's default. */
    public void setForm(Stats form) {
        this.form = form;
        if (!form.hasPalette(this.palette.getName())) {
            this.palette = new PaletteProperties(form.getDefaultPalette());
        }
    }

    public PaletteProperties getPalette() {
        return this.palette;
    }

    public void setPalette(String palette) {
        this.setPalette(palette, true);
    }

    /** Returns false, changing nothing, for a palette that the form does not have. */
    public boolean setPalette(String palette, boolean sync) {
        if (!this.form.hasPalette(palette)) return false;
        this.palette = new PaletteProperties(palette);
        return true;
    }

    public CompoundNBT getPersistentData() {
        return this.persistentData;
    }

    public boolean isMega() {
        return this.species.getForms().stream().anyMatch(form -> form.getMegaForms().contains(this.form));
    }

    public ItemHeld getHeldItemAsItemHeld() {
        return this.heldItem;
    }

    public void setHeldItem(ItemHeld heldItem) {
        this.heldItem = heldItem;
    }

    public boolean hasGigantamaxFactor() {
        return this.gigantamaxFactor;
    }

    public void setGigantamaxFactor(boolean gigantamaxFactor) {
        this.gigantamaxFactor = gigantamaxFactor;
    }

    public Ability getAbility() {
        return this.ability;
    }

    public void setAbility(Ability ability) {
        this.ability = ability;
    }

    public Moveset getMoveset() {
        return this.moveset;
    }

    public boolean hasFlag(String flag) {
        return this.flags.contains(flag);
    }

    /** Sends the Pokémon out for its owner and posts PokemonSendOutEvent.Post. */
    public PixelmonEntity sendOut(ServerPlayerEntity owner) {
        PixelmonEntity entity = new PixelmonEntity(this, owner);
        Pixelmon.EVENT_BUS.post(new PokemonSendOutEvent.Post(owner, this));
        return entity;
    }
}
