// Stand-in for the Pokémon mod's ImmutableAttack: a move, known by its name.
package com.pixelmonmod.pixelmon.battles.attacks;

public class ImmutableAttack {

    private final String attackName;

    public ImmutableAttack(String attackName) {
        this.attackName = attackName;
    }

    public String getAttackName() {
        return this.attackName;
    }
}
