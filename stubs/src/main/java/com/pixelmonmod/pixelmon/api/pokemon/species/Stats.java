// Stand-in for the Pokémon mod's Stats: a named form of a species, temporary or not, with its palettes, its mega
// forms by held item and its Gigantamax form.
package com.pixelmonmod.pixelmon.api.pokemon.species;

import com.pixelmonmod.pixelmon.items.ItemHeld;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class Stats {

    private final String name;
    private final boolean temporary;
    private final List<String> palettes = new ArrayList<>();
    private final Map<Stats, ItemHeld> megaForms = new LinkedHashMap<>();
    private Stats gigantamaxForm;

    /** Every form has the default palette "none" first, then the given ones. */
    public Stats(String name, boolean temporary, String... palettes) {
        this.name = name;
        this.temporary = temporary;
        this.palettes.add("none");
        this.palettes.addAll(Arrays.asList(palettes));
    }

    /** The item is the one that triggers this mega form; null for none. */
    public Stats withMegaForm(Stats megaForm, ItemHeld item) {
        this.megaForms.put(megaForm, item);
        return this;
    }

    public Stats withGigantamaxForm(Stats gigantamaxForm) {
        this.gigantamaxForm = gigantamaxForm;
        return this;
    }

    public String getName() {
        return this.name;
    }

    public boolean isTemporary() {
        return this.temporary;
    }

    public boolean is(String name) {
        return this.name.equalsIgnoreCase(name);
    }

    public boolean isForm(String name) {
        return this.is(name);
    }

    public boolean hasMegaForm() {
        return !this.megaForms.isEmpty();
    }

    public List<Stats> getMegaForms() {
        return new ArrayList<>(this.megaForms.keySet());
    }

    public Optional<Stats> getMegaForm(ItemHeld item) {
        return this.megaForms.entrySet().stream()
            .filter(entry -> item != null && entry.getValue() == item)
            .map(Map.Entry::getKey).findFirst();
    }

    public Optional<Stats> getGigantamaxForm() {
        return Optional.ofNullable(this.gigantamaxForm);
    }

    public boolean hasPalette(String palette) {
        return this.palettes.contains(palette);
    }

    public String getDefaultPalette() {
        return this.palettes.get(0);
    }
}
