// Stand-in for the Pokémon mod's AbilityRegistry: the abilities the mod names.
package com.pixelmonmod.pixelmon.api.pokemon.ability;

public class AbilityRegistry {

    public static final Ability POWER_CONSTRUCT = new Ability("PowerConstruct");
}
