// Stand-in for the Pokémon mod's species registry: the species the mod names, with their forms.
package com.pixelmonmod.pixelmon.api.registries;

import com.pixelmonmod.pixelmon.api.pokemon.species.Species;
import com.pixelmonmod.pixelmon.api.pokemon.species.Stats;

public class PixelmonSpecies {

    /** Rayquaza's mega form is triggered by no held item. */
    public static final Species RAYQUAZA = new Species("Rayquaza", new Stats("", false).withMegaForm(new Stats("mega", true), null));
    public static final Species GROUDON = new Species("Groudon", new Stats("", false), new Stats("primal", true));
    public static final Species KYOGRE = new Species("Kyogre", new Stats("", false), new Stats("primal", true));
    public static final Species ZACIAN = new Species("Zacian", new Stats("hero", false), new Stats("crowned", false));
    public static final Species ZAMAZENTA = new Species("Zamazenta", new Stats("hero", false), new Stats("crowned", false));
}
