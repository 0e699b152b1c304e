// Stand-in for the Pokémon mod's ZenMode ability.
package com.pixelmonmod.pixelmon.api.pokemon.ability.abilities;

import com.pixelmonmod.pixelmon.api.pokemon.ability.Ability;

public class ZenMode extends Ability {

    public ZenMode() {
        super("ZenMode");
    }
}
