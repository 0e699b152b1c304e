// Stand-in for the Pokémon mod's PokemonSpecification: requirements separated by spaces, all of which a Pokémon must
// meet: a species name, form:NAME, ability:NAME, or a flag that it can take a form change (canmegaevolve,
// canprimalrevert, canultraburst, cancrowned).
package com.pixelmonmod.api.pokemon;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

public class PokemonSpecification {

    private final List<Predicate<Pokemon>> requirements = new ArrayList<>();

    public PokemonSpecification(String text) {
        for (String requirement : text.trim().split("\\s+")) {
            this.requirements.add(parse(requirement));
        }
    }

    private static Predicate<Pokemon> parse(String requirement) {
        String value = requirement.substring(requirement.indexOf(':') + 1);
        switch (requirement.toLowerCase(Locale.ROOT).split(":")[0]) {
            case "form":
                return pokemon -> pokemon.getForm().is(value);
            case "ability":
                return pokemon -> pokemon.getAbility() != null && pokemon.getAbility().getName().equalsIgnoreCase(value);
            case "canmegaevolve":
                return pokemon -> pokemon.getForm().hasMegaForm();
            case "canprimalrevert":
                return pokemon -> pokemon.getSpecies().hasForm("primal");
            case "canultraburst":
                return pokemon -> pokemon.getSpecies().hasForm("ultra");
            case "cancrowned":
                return pokemon -> pokemon.getSpecies().hasForm("crowned");
            default:
                return pokemon -> pokemon.getSpecies().getName().equalsIgnoreCase(requirement);
        }
    }

    public boolean matches(Pokemon pokemon) {
        return this.requirements.stream().allMatch(requirement -> requirement.test(pokemon));
    }
}
