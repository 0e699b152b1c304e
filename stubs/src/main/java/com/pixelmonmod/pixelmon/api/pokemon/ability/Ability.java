// Stand-in for the Pokémon mod's Ability: known by its name and its class.
package com.pixelmonmod.pixelmon.api.pokemon.ability;

public class Ability {

    private final String name;

    public Ability(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public boolean isAbility(Class<? extends Ability> type) {
        return type.isInstance(this);
    }

    public boolean isAbility(Ability ability) {
        return this.name.equals(ability.getName());
    }
}
