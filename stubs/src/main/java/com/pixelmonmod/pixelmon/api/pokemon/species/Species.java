// Stand-in for the Pokémon mod's Species: a name and its forms, their mega and Gigantamax forms among them.
package com.pixelmonmod.pixelmon.api.pokemon.species;

import java.util.ArrayList;
import java.util.List;

public class Species {

    private final String name;
    private final List<Stats> forms = new ArrayList<>();

    /** The first form is the one a new Pokémon takes. */
    public Species(String name, Stats... forms) {
        this.name = name;
        for (Stats form : forms) {
            this.forms.add(form);
            this.forms.addAll(form.getMegaForms());
            form.getGigantamaxForm().ifPresent(this.forms::add);
        }
    }

    public String getName() {
        return this.name;
    }

    public List<Stats> getForms() {
        return this.forms;
    }

    public boolean is(Species species) {
        return this == species;
    }

    public boolean hasForm(String name) {
        return this.getForm(name) != null;
    }

    /** Null when the species has no form of that name. */
    public Stats getForm(String name) {
        return this.forms.stream().filter(form -> form.is(name)).findFirst().orElse(null);
    }
}
