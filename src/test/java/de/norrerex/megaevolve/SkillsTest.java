/*
 * Uses each of the 21 skills the mod builds on Pokémon sent out by fresh players and checks the
 * resulting form or palette. The mod is started with a config that turns on the terastal and
 * stellar skills, which are otherwise off. sentOut gives the player a mega item before creating
 * the Pokémon, its form and its held item. assertBecomes expects 20 from a successful use, and
 * many tests also check that a Pokémon missing an item, form, ability or mega item gets -1.
 */
package de.norrerex.megaevolve;

import static de.norrerex.megaevolve.Game.CHARIZARD;
import static de.norrerex.megaevolve.Game.CHARIZARDITE_X;
import static de.norrerex.megaevolve.Game.species;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.api.pokemon.ability.Ability;
import com.pixelmonmod.pixelmon.api.pokemon.ability.AbilityRegistry;
import com.pixelmonmod.pixelmon.api.pokemon.ability.abilities.ZenMode;
import com.pixelmonmod.pixelmon.api.pokemon.species.Species;
import com.pixelmonmod.pixelmon.api.pokemon.species.Stats;
import com.pixelmonmod.pixelmon.api.registries.PixelmonItems;
import com.pixelmonmod.pixelmon.api.registries.PixelmonSpecies;
import com.pixelmonmod.pixelmon.api.storage.StorageProxy;
import com.pixelmonmod.pixelmon.entities.pixelmon.PixelmonEntity;
import com.pixelmonmod.pixelmon.enums.EnumMegaItem;
import com.pixelmonmod.pixelmon.items.ItemHeld;

import de.norrerex.megaevolve.moveskill.MoveSkills;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.entity.player.ServerPlayerEntity;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Each skill used on a sent-out Pokémon, with the config file switching terastal and stellar on. */
class SkillsTest {

    /**
     * Opens only the mega-type skills, so a dynamax use with it is refused.
     */
    private static final EnumMegaItem MEGA = EnumMegaItem.MEGA_BRACELET;
    /**
     * Opens both mega and dynamax skills, so most tests use it when the item should not matter.
     */
    private static final EnumMegaItem ANY = EnumMegaItem.MEGA_DYNAMAX_BAND;

    @BeforeAll
    static void start() throws Exception {
        // Starting per test class replaces the config, so these two settings hold only for this
        // class.
        Game.start("{\"terastalSkill\": true, \"stellarSkill\": true}");
    }

    private static PixelmonEntity sentOut(EnumMegaItem megaItem, Species species, String form, ItemHeld heldItem) {
        ServerPlayerEntity player = Game.player();
        // False stores the item without sending a client update.
        StorageProxy.getParty(player).setMegaItem(megaItem, false);
        Pokemon pokemon = new Pokemon(species);
        pokemon.setForm(species.getForm(form));
        pokemon.setHeldItem(heldItem);
        return new PixelmonEntity(pokemon, player);
    }

    private static PixelmonEntity sentOut(Species species, String form) {
        // No held item; only the species and form decide the outcome.
        return sentOut(ANY, species, form, null);
    }

    private static int use(String skill, PixelmonEntity pixelmon) {
        return Game.skill(skill).use(pixelmon);
    }

    /** Uses the skill, which must succeed and leave the Pokémon in the form. */
    private static void assertBecomes(String form, String skill, PixelmonEntity pixelmon) {
        // Both checks run on the same entity, so a test can chain uses and watch the form change
        // back and forth.
        assertEquals(20, use(skill, pixelmon));
        assertEquals(form, pixelmon.getForm().getName());
    }

    @Test
    void theConfigFileDecidesWhichSkillsAreBuilt() {
        List<String> ids = MoveSkills.getMoveSkills().stream().map(wrapper -> wrapper.getMoveSkill().id).collect(Collectors.toList());
        // The order matters because a List is compared. terastal and stellar appear only because
        // the config file turned them on.
        assertEquals(Arrays.asList("mega_evolve", "primal_reversion", "ultra_burst", "dynamax", "crowned", "battle_bond", "relic_song",
            "xerneas", "complete", "en_garde", "eternamax", "zenith", "zen", "hangry", "meteor", "meteor2", "noice", "hero", "terastal",
            "stellar", "weather"), ids);
    }

    @Test
    void megaEvolve() {
        PixelmonEntity charizard = sentOut(MEGA, CHARIZARD, "", CHARIZARDITE_X);
        assertBecomes("mega_x", "mega_evolve", charizard);
        // The prior form is kept as the exact base form object, so it can be restored later.
        assertSame(CHARIZARD.getForm(""), charizard.getPriorForm());
        // Rayquaza needs no held stone and still reaches its "mega" form.
        assertBecomes("mega", "mega_evolve", sentOut(MEGA, PixelmonSpecies.RAYQUAZA, "", null));
        // Without a mega-type item the skill is refused even though the stone is held.
        assertEquals(-1, use("mega_evolve", sentOut(EnumMegaItem.DYNAMAX_BAND, CHARIZARD, "", CHARIZARDITE_X)));
    }

    @Test
    void primalReversion() {
        assertBecomes("primal", "primal_reversion", sentOut(MEGA, PixelmonSpecies.GROUDON, "", PixelmonItems.red_orb));
        assertBecomes("primal", "primal_reversion", sentOut(MEGA, PixelmonSpecies.KYOGRE, "", PixelmonItems.blue_orb));
        // The orb must match the species: a Groudon holding the blue orb is refused.
        assertEquals(-1, use("primal_reversion", sentOut(MEGA, PixelmonSpecies.GROUDON, "", PixelmonItems.blue_orb)));
    }

    @Test
    void ultraBurst() {
        Species necrozma = species("Necrozma", "dusk_mane", "ultra");
        assertBecomes("ultra", "ultra_burst", sentOut(MEGA, necrozma, "dusk_mane", null));
        // With no mega item, Necrozma cannot Ultra Burst.
        assertEquals(-1, use("ultra_burst", sentOut(EnumMegaItem.NONE, necrozma, "dusk_mane", null)));
    }

    @Test
    void dynamax() {
        PixelmonEntity gigantamax = sentOut(CHARIZARD, "");
        // With the gigantamax factor the form becomes "gmax"; without it the form stays "" but the
        // scale is still set to 1.
        gigantamax.getPokemon().setGigantamaxFactor(true);
        assertBecomes("gmax", "dynamax", gigantamax);
        assertEquals(1f, gigantamax.getDynamaxScale());
        PixelmonEntity dynamax = sentOut(CHARIZARD, "");
        assertBecomes("", "dynamax", dynamax);
        assertEquals(1f, dynamax.getDynamaxScale());
        // The bracelet alone does not allow dynamaxing.
        assertEquals(-1, use("dynamax", sentOut(MEGA, CHARIZARD, "", null)));
    }

    @Test
    void crowned() {
        assertBecomes("crowned", "crowned", sentOut(MEGA, PixelmonSpecies.ZACIAN, "hero", PixelmonItems.rusted_sword));
        assertBecomes("crowned", "crowned", sentOut(MEGA, PixelmonSpecies.ZAMAZENTA, "hero", PixelmonItems.rusted_shield));
        // The item must match the species: a Zacian holding the rusted shield is refused.
        assertEquals(-1, use("crowned", sentOut(MEGA, PixelmonSpecies.ZACIAN, "hero", PixelmonItems.rusted_shield)));
    }

    @Test
    void battleBond() {
        Species greninja = species("Greninja", "", "battle_bond", "ash");
        assertBecomes("ash", "battle_bond", sentOut(greninja, "battle_bond"));
        // Only the battle_bond form can become "ash"; the base form is refused.
        assertEquals(-1, use("battle_bond", sentOut(greninja, "")));
    }

    @Test
    void relicSong() {
        PixelmonEntity meloetta = sentOut(species("Meloetta", "aria", "pirouette"), "aria");
        assertBecomes("pirouette", "relic_song", meloetta);
        // A second use on the same entity switches back, so the skill toggles between the two
        // forms.
        assertBecomes("aria", "relic_song", meloetta);
    }

    @Test
    void xerneas() {
        Species xerneas = species("Xerneas", "neutral", "active");
        assertBecomes("active", "xerneas", sentOut(xerneas, "neutral"));
        // A Xerneas already in its active form is refused.
        assertEquals(-1, use("xerneas", sentOut(xerneas, "active")));
    }

    @Test
    void complete() {
        PixelmonEntity zygarde = sentOut(species("Zygarde", "fifty_percent", "complete"), "fifty_percent");
        zygarde.getPokemon().setAbility(new Ability("AuraBreak"));
        // Any ability other than Power Construct is refused; the same entity passes once its
        // ability is swapped.
        assertEquals(-1, use("complete", zygarde));
        zygarde.getPokemon().setAbility(AbilityRegistry.POWER_CONSTRUCT);
        assertBecomes("complete", "complete", zygarde);
    }

    @Test
    void enGarde() {
        PixelmonEntity aegislash = sentOut(species("Aegislash", "shield", "blade"), "shield");
        assertBecomes("blade", "en_garde", aegislash);
        assertBecomes("shield", "en_garde", aegislash);
    }

    @Test
    void eternamax() {
        Species eternatus = new Species("Eternatus", new Stats("ordinary", false, "shiny", "cosmetic", "shiny_cosmetic"));
        PixelmonEntity pixelmon = sentOut(EnumMegaItem.DYNAMAX_BAND, eternatus, "ordinary", null);
        pixelmon.getPokemon().setPalette("shiny");
        // The test starts from the shiny palette. Each use toggles the cosmetic part: shiny
        // becomes shiny_cosmetic, shiny_cosmetic becomes shiny, and none becomes cosmetic.
        for (String palette : new String[] {"shiny_cosmetic", "shiny", "none", "cosmetic", "none"}) {
            // The "none" steps are set directly rather than by the skill, to test the skill
            // starting from a plain palette.
            if (palette.equals("none")) pixelmon.getPokemon().setPalette("none");
            else assertEquals(20, use("eternamax", pixelmon));
            assertEquals(palette, pixelmon.getPalette().getName());
        }
        // The bracelet alone refuses eternamax.
        assertEquals(-1, use("eternamax", sentOut(MEGA, eternatus, "ordinary", null)));
    }

    @Test
    void zen() {
        Species darmanitan = species("Darmanitan", "", "zen", "galarian", "galarian_zen");
        PixelmonEntity standard = sentOut(darmanitan, "");
        // Without the Zen Mode ability the skill is refused.
        assertEquals(-1, use("zen", standard));
        standard.getPokemon().setAbility(new ZenMode());
        assertBecomes("zen", "zen", standard);
        PixelmonEntity galarian = sentOut(darmanitan, "galarian");
        galarian.getPokemon().setAbility(new ZenMode());
        // A galarian Darmanitan goes to "galarian_zen", not "zen".
        assertBecomes("galarian_zen", "zen", galarian);
    }

    @Test
    void zenith() {
        assertBecomes("zenith", "zenith", sentOut(species("Marshadow", "", "zenith"), ""));
        // A Marshadow species with no zenith form is refused.
        assertEquals(-1, use("zenith", sentOut(species("Marshadow", ""), "")));
    }

    @Test
    void hangry() {
        assertBecomes("hangry", "hangry", sentOut(species("Morpeko", "full_belly", "hangry"), "full_belly"));
    }

    @Test
    void meteorAndCore() {
        PixelmonEntity minior = sentOut(species("Minior", "core", "meteor"), "core");
        assertBecomes("meteor", "meteor", minior);
        // meteor2 takes the Minior back to "core", the reverse of meteor.
        assertBecomes("core", "meteor2", minior);
    }

    @Test
    void noice() {
        assertBecomes("noice_face", "noice", sentOut(species("Eiscue", "ice_face", "noice_face"), "ice_face"));
    }

    @Test
    void hero() {
        assertBecomes("hero", "hero", sentOut(species("Palafin", "zero", "hero"), "zero"));
    }

    @Test
    void terastalAndStellar() {
        Species terapagos = species("Terapagos", "", "terastal", "stellar");
        assertBecomes("terastal", "terastal", sentOut(terapagos, ""));
        // Each skill is used on a new base-form Terapagos, not chained from the previous one.
        assertBecomes("stellar", "stellar", sentOut(terapagos, ""));
    }

    @Test
    void weather() {
        PixelmonEntity castform = sentOut(species("Castform", "", "ice", "rain", "sun"), "");
        // Repeated uses cycle ice, rain, sun and then back to "".
        for (String form : new String[] {"ice", "rain", "sun", ""}) {
            assertBecomes(form, "weather", castform);
        }
        // A Castform species with only the rain form besides its base form is refused.
        assertEquals(-1, use("weather", sentOut(species("Castform", "", "rain"), "")));
    }
}
