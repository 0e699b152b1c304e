/*
 * Builds, once and on demand, the list of out-of-battle form-change move skills that Settings
 * enables, and keeps one player's registrations in step with one Pokémon. create() reads each
 * Settings toggle and, for each enabled one, wraps a MoveSkill together with a test on the
 * player's mega item and a per-player permission test taken from Settings. update() walks that
 * list for a player: a skill is registered when the Pokémon exists, both wrapper tests pass, and
 * one of the skill's able specs matches (or the skill has none); otherwise it is unregistered.
 * Each skill's behaviour runs on the sent-out entity, checks owner, party, species and current
 * form, and then switches the form or palette.
 */
package de.norrerex.megaevolve.moveskill;

import com.google.common.collect.Lists;
import com.pixelmonmod.api.pokemon.PokemonSpecification;
import com.pixelmonmod.api.pokemon.PokemonSpecificationProxy;
import com.pixelmonmod.pixelmon.api.moveskills.MoveSkill;
import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.api.pokemon.ability.AbilityRegistry;
import com.pixelmonmod.pixelmon.api.pokemon.ability.abilities.ZenMode;
import com.pixelmonmod.pixelmon.api.pokemon.species.Stats;
import com.pixelmonmod.pixelmon.api.pokemon.stats.Moveset;
import com.pixelmonmod.pixelmon.api.registries.PixelmonForms;
import com.pixelmonmod.pixelmon.api.registries.PixelmonItems;
import com.pixelmonmod.pixelmon.api.registries.PixelmonSpecies;
import com.pixelmonmod.pixelmon.api.storage.PlayerPartyStorage;
import com.pixelmonmod.pixelmon.api.util.helpers.ResourceLocationHelper;
import com.pixelmonmod.pixelmon.enums.EnumMegaItem;

import de.norrerex.megaevolve.config.Settings;

import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.util.Lazy;

public class MoveSkills {

    /**
     * Shared, mutable list that create() fills and update() reads. Its emptiness is the only sign
     * of whether create() has run. create() appends without clearing, so running it on a list that
     * is already filled would add every wrapper a second time.
     */
    private static final List<MoveSkillWrapper> MOVE_SKILLS = Lists.newArrayList();
    /**
     * A single icon, reused by every skill built below.
     */
    private static final ResourceLocation ICON = ResourceLocationHelper.of("pixelmon", "textures/gui/overlay/externalmoves/mega.png");

    /**
     * The class only holds statics, so construction throws; the shared list below is the only
     * state.
     */
    private MoveSkills() {
        throw new IllegalStateException("Cannot instantiate this class");
    }

    /**
     * Builds the list on the first call and returns the live shared list itself. If every Settings
     * toggle is off, the list stays empty, so each later call reads Settings and runs create()
     * again.
     */
    public static List<MoveSkillWrapper> getMoveSkills() {
        if (MOVE_SKILLS.isEmpty()) create();
        return MOVE_SKILLS;
    }

    /**
     * Adds one wrapper per enabled toggle (two for the Minior toggle), in the fixed order below;
     * this is also the order in which update() visits them. Each behaviour lambda returns -1 where
     * a check fails and 20 otherwise. Apart from the species-level checks some of them make first,
     * an entity with no owner skips the whole block and gets 20 with nothing changed. In most
     * skills, so does an entity whose current form is temporary.
     */
    private static void create() {
        Settings settings = Settings.getInstance();
        // Gen 6
        if (settings.isMegaEvolveSkill()) {
            // Mega evolution. The wrapper registers it only when the player's mega item passes
            // canMega and Settings grants it, and the canmegaevolve spec decides which Pokémon are
            // offered it.
            MOVE_SKILLS.add(new MoveSkillWrapper(new MoveSkill("mega_evolve")
                .setName("pixelmon.moveskill.mega_evolve")
                .describe("pixelmon.moveskill.mega_evolve.description")
                .setIcon(ICON)
                .setDefaultCooldownTicks(20)
                .setUsePP(false)
                .setAbleSpecs(Lists.newArrayList(PokemonSpecificationProxy.create("canmegaevolve")))
                .setBehaviourNoTarget(pixelmon -> {
                    // This species-form check runs before the owner test, so an entity whose form
                    // has no mega form is refused even when it is unowned.
                    if (!pixelmon.getPokemon().getForm().hasMegaForm()) return -1;
                    // Only an owned entity that is not already in a temporary form is changed. An
                    // entity in a mega form would count as temporary here, so it skips to
                    // returning 20 untouched.
                    if (pixelmon.getOwner() != null && !pixelmon.getForm().isTemporary()) {
                        PlayerPartyStorage party = pixelmon.getPlayerParty();
                        // The party's mega item must report canMega. This is the same test the
                        // wrapper applies through EnumMegaItem::canMega when update() decides
                        // whether to register the skill.
                        if (party == null || !party.getMegaItem().canMega()) return -1;
                        // The mega form is looked up from the held item. A form with two mega
                        // forms therefore gets the one matching its held stone, and a held item
                        // with no match leaves the Optional empty.
                        Optional<Stats> mega = pixelmon.getForm().getMegaForm(pixelmon.getPokemon().getHeldItemAsItemHeld());
                        // Only for Rayquaza, an empty lookup falls back to the first entry of the
                        // current form's mega list instead of refusing.
                        if (!mega.isPresent() && pixelmon.getSpecies().is(PixelmonSpecies.RAYQUAZA)) {
                            mega = Optional.of(pixelmon.getForm().getMegaForms().get(0));
                        }
                        if (!mega.isPresent()) return -1;
                        // The current form is saved as the prior form before the switch. Swapping
                        // these two calls would record the mega form as the prior form.
                        pixelmon.setPriorForm(pixelmon.getForm());
                        pixelmon.setForm(mega.get());
                    }
                    // Reached both after a successful switch and when the owner block was skipped.
                    return 20;
                }),
                EnumMegaItem::canMega, Settings::canMegaEvolve));
        }

        // Primal reversion. It uses the same owner, temporary-form and canMega gates as mega
        // evolution; after those, the species and held orb decide the form.
        if (settings.isPrimalReversionSkill()) {
            MOVE_SKILLS.add(new MoveSkillWrapper(new MoveSkill("primal_reversion")
                .setName("pixelmon.moveskill.primal_reversion")
                .describe("pixelmon.moveskill.primal_reversion.description")
                .setIcon(ICON)
                .setDefaultCooldownTicks(20)
                .setUsePP(false)
                .setAbleSpecs(Lists.newArrayList(PokemonSpecificationProxy.create("canprimalrevert")))
                .setBehaviourNoTarget(pixelmon -> {
                    //No Primal Reversion
                    if (!pixelmon.getPokemon().getSpecies().hasForm("primal")) {
                        // The species must offer a primal form at all. Like mega evolution, this
                        // is checked before ownership.
                        return -1;
                    }
                    //Confirm the pokemon is owned
                    if (pixelmon.getOwner() != null && !pixelmon.getForm().isTemporary()) {
                        //Don't allow use if player a) has no party storage for whatever reason, or b) does not have mega evolve unlocked
                        PlayerPartyStorage party = pixelmon.getPlayerParty();
                        // Primal reversion is tied to the mega item's canMega flag, both here and
                        // through the wrapper's EnumMegaItem::canMega predicate.
                        if (party == null || !party.getMegaItem().canMega()) {
                            return -1;
                        }
                        //Locate the correct Pokemon and correct Orb
                        if ((pixelmon.getSpecies().is(PixelmonSpecies.GROUDON) &&
                                pixelmon.getPokemon().getHeldItemAsItemHeld() == PixelmonItems.red_orb) ||
                                (pixelmon.getSpecies().is(PixelmonSpecies.KYOGRE) &&
                                        pixelmon.getPokemon().getHeldItemAsItemHeld() == PixelmonItems.blue_orb)) {
                            // Both accepted pairings, Groudon with the red orb and Kyogre with the
                            // blue orb, share one form name, so a single lookup serves both. A
                            // null result is refused rather than set as the form.
                            Stats mega = pixelmon.getSpecies().getForm("primal");
                            if (mega == null) return -1;
                            // The prior form is recorded only here, once the target form is known
                            // to exist.
                            pixelmon.setPriorForm(pixelmon.getForm());
                            pixelmon.setForm(mega);
                        } else {
                            // Any other species, or the right species holding a different item,
                            // gets -1.
                            return -1;
                        }
                    }
                    //Return confirmation
                    return 20;
                }),
                EnumMegaItem::canMega, Settings::canPrimalRevert));
        }

        // Ultra burst requires the species to have an ultra form and the canMega gate. Unlike
        // primal reversion, it checks no held item here; the canultraburst able spec is the only
        // other filter.
        if (settings.isUltraBurstSkill()) {
            // Gen 7
            MOVE_SKILLS.add(new MoveSkillWrapper(new MoveSkill("ultra_burst")
                .setName("pixelmon.moveskill.ultra_burst")
                .describe("pixelmon.moveskill.ultra_burst.description")
                .setIcon(ICON)
                .setDefaultCooldownTicks(20)
                .setUsePP(false)
                .setAbleSpecs(Lists.newArrayList(PokemonSpecificationProxy.create("canultraburst")))
                .setBehaviourNoTarget(pixelmon -> {
                    // Must exist
                    if (!pixelmon.getPokemon().getSpecies().hasForm("ultra")) return -1;
                    // Must be owned
                    if (pixelmon.getOwner() != null && !pixelmon.getForm().isTemporary()) {
                        //Don't allow use if player a) has no party storage for whatever reason, or b) does not have mega evolve unlocked
                        PlayerPartyStorage party = pixelmon.getPlayerParty();
                        if (party == null || !party.getMegaItem().canMega()) return -1;
                        // A null form from the lookup is refused, so setForm is never called with
                        // null.
                        Stats mega = pixelmon.getSpecies().getForm("ultra");
                        if (mega == null) return -1;
                        // Saved before switching, so the form before the burst becomes the prior
                        // form.
                        pixelmon.setPriorForm(pixelmon.getForm());
                        pixelmon.setForm(mega);
                    }
                    //Return confirmation
                    return 20;
                }),
                EnumMegaItem::canMega, Settings::canUltraBurst));
        }

        // Dynamax sets no able specs, so update() takes its no-spec branch and registers it for
        // any Pokémon once the item and permission tests pass.
        if (settings.isDynamaxSkill()) {
            // Gen 8
            MOVE_SKILLS.add(new MoveSkillWrapper(new MoveSkill("dynamax")
                .setName("pixelmon.generic.form.dynamax")
                .describe("Dynamaxes outside of battle. This won't remain if you go into a battle.")
                .setIcon(ICON)
                .setDefaultCooldownTicks(20)
                .setUsePP(false)
                .setBehaviourNoTarget(pixelmon -> {
                    //Confirm the pokemon is owned
                    if (pixelmon.getOwner() != null && !pixelmon.getForm().isTemporary()) {
                        //Don't allow use if player a) has no party storage for whatever reason, or b) does not have dynamax unlocked
                        PlayerPartyStorage party = pixelmon.getPlayerParty();
                        // Gated on canDynamax rather than canMega, matching the
                        // EnumMegaItem::canDynamax predicate passed to this wrapper.
                        if (party == null || !party.getMegaItem().canDynamax()) return -1;
                        // Only a Pokémon with the Gigantamax factor, whose current form offers a
                        // Gigantamax form, switches forms. The prior form is recorded only in that
                        // case.
                        if (pixelmon.getPokemon().hasGigantamaxFactor()) {
                            pixelmon.getForm().getGigantamaxForm().ifPresent(gmax -> {
                                pixelmon.setPriorForm(pixelmon.getForm());
                                pixelmon.setForm(gmax);
                            });
                        }
                        // The scale is set for every owned, non-temporary entity that passed the
                        // item check, whether or not a form switch happened.
                        pixelmon.setDynamaxScale(1F);
                    }
                    //Return confirmation
                    return 20;
                }),
                EnumMegaItem::canDynamax, Settings::canDynamax));
        }

        // The item predicate is x -> true, so crowning needs no particular mega item. Species,
        // current form and held item do the gating.
        if (settings.isCrownedSkill()) {
            MOVE_SKILLS.add(new MoveSkillWrapper(new MoveSkill("crowned")
                .setName("pixelmon.moveskill.crowned")
                .describe("pixelmon.moveskill.crowned.description")
                .setIcon(ICON)
                .setDefaultCooldownTicks(20)
                .setUsePP(false)
                .setAbleSpecs(Lists.newArrayList(PokemonSpecificationProxy.create("cancrowned")))
                .setBehaviourNoTarget(pixelmon -> {
                    //Confirm the pokemon is owned
                    if (pixelmon.getOwner() != null && !pixelmon.getForm().isTemporary()) {
                        //Don't allow use if player has no party storage for whatever reason, or the pokemon lacks the matching form and item
                        PlayerPartyStorage party = pixelmon.getPlayerParty();
                        // Because && binds tighter than ||, the last two clauses together refuse
                        // only when neither pairing holds: Zacian with the rusted sword, or
                        // Zamazenta with the rusted shield. For example, a hero-form Zacian
                        // holding the rusted shield fails both pairings and gets -1.
                        if (party == null
                                || !pixelmon.getSpecies().hasForm("crowned")
                                || !pixelmon.getForm().isForm("hero")
                                || !(pixelmon.getSpecies().is(PixelmonSpecies.ZACIAN)
                                && pixelmon.getPokemon().getHeldItemAsItemHeld() == PixelmonItems.rusted_sword)
                                && !(pixelmon.getSpecies().is(PixelmonSpecies.ZAMAZENTA)
                                && pixelmon.getPokemon().getHeldItemAsItemHeld() == PixelmonItems.rusted_shield)) return -1;
                        // The crowned form is looked up by name. Its existence was already
                        // confirmed by hasForm above.
                        pixelmon.setPriorForm(pixelmon.getForm());
                        pixelmon.setForm(pixelmon.getSpecies().getForm("crowned"));
                    }
                    //Return confirmation
                    return 20;
                }),
                x -> true, Settings::canCrown));
        }

        // The able spec matches on form, so update() offers this skill only to a Pokémon already
        // in the battle_bond form. The behaviour checks that form again before switching.
        if (settings.isBattleBondSkill()) {
            MOVE_SKILLS.add(new MoveSkillWrapper(new MoveSkill("battle_bond")
                .setName("pixelmon.greninja.form.battle_bond")
                .describe("Enter Battle Bond outside of battle. This won't remain if you go into a battle.")
                .setIcon(ICON)
                .setDefaultCooldownTicks(20)
                .setUsePP(false)
                .setAbleSpecs(Lists.newArrayList(PokemonSpecificationProxy.create("form:battle_bond")))
                .setBehaviourNoTarget(pixelmon -> {
                    // No mega-item check here. The wrapper's x -> true predicate leaves only party
                    // presence and permission as player-side gates.
                    if (pixelmon.getOwner() != null && !pixelmon.getForm().isTemporary()) {
                        PlayerPartyStorage party = pixelmon.getPlayerParty();
                        if (party == null) return -1;
                        // The species must offer the target form and the current form must be
                        // battle_bond, so a second use from the new form is refused.
                        if (!pixelmon.getSpecies().hasForm("ash")
                                || !pixelmon.getForm().isForm("battle_bond")) return -1; //respective formNames
                        pixelmon.setPriorForm(pixelmon.getForm());
                        pixelmon.setForm(pixelmon.getSpecies().getForm("ash"));
                    }
                    return 20;
                }),
                x -> true, Settings::canBattleBond));

        }

        // Relic Song needs that move (setAnyMoves) and spends PP. Because it toggles in both
        // directions, it has no temporary-form check, unlike most skills here.
        if (settings.isRelicSongSkill()) {
            MOVE_SKILLS.add(new MoveSkillWrapper(new MoveSkill("relic_song")
                .setName("attack.relic_song")
                .describe("Switch form with Relic Song outside of battle.")
                .setIcon(ICON)
                .setDefaultCooldownTicks(20)
                .setAnyMoves("Relic Song")
                .setUsePP(true)
                .setAbleSpecs(Lists.newArrayList(PokemonSpecificationProxy.create("Meloetta")))
                .setBehaviourNoTarget(pixelmon -> {
                    if (pixelmon.getOwner() != null) {
                        PlayerPartyStorage party = pixelmon.getPlayerParty();
                        if (party == null) return -1;
                        if (!pixelmon.getSpecies().hasForm("aria")
                                || !pixelmon.getSpecies().hasForm("pirouette")) return -1; //respective formNames
                        // Aria switches to pirouette and pirouette back to aria; any other current
                        // form is refused. Neither direction records a prior form.
                        if (pixelmon.getForm().is("aria")) {
                            pixelmon.setForm(pixelmon.getSpecies().getForm("pirouette"));
                        } else if (pixelmon.getForm().is("pirouette")) {
                            pixelmon.setForm(pixelmon.getSpecies().getForm("aria"));
                        } else {
                            return -1;
                        }
                    }
                    return 20;
                }),
                x -> true, Settings::canRelicSong));
        }

        // Xerneas goes one way only, neutral to active; the hasForm and isForm checks refuse every
        // other starting form.
        if (settings.isXerneasSkill()) {
            MOVE_SKILLS.add(new MoveSkillWrapper(new MoveSkill("xerneas")
                .setName("Activate")
                .describe("Enter Active Mode outside of battle.")
                .setIcon(ICON)
                .setDefaultCooldownTicks(20)
                .setUsePP(false)
                .setAbleSpecs(Lists.newArrayList(PokemonSpecificationProxy.create("Xerneas")))
                .setBehaviourNoTarget(pixelmon -> {
                    // Skipped for unowned entities or those already in a temporary form; in that
                    // case 20 is returned with no change.
                    if (pixelmon.getOwner() != null && !pixelmon.getForm().isTemporary()) {
                        PlayerPartyStorage party = pixelmon.getPlayerParty();
                        if (party == null) return -1;
                        // Both conditions must hold. A Xerneas already in active form is no longer
                        // neutral and gets -1.
                        if (!pixelmon.getSpecies().hasForm("active") || !pixelmon.getForm().isForm("neutral")) return -1; //respective formNames
                        pixelmon.setPriorForm(pixelmon.getForm());
                        pixelmon.setForm(pixelmon.getSpecies().getForm("active"));
                    }
                    return 20;
                }),
                x -> true, Settings::canXerneas));
        }

        // The able spec and the behaviour both require Power Construct. The behaviour additionally
        // requires the current form to be fifty_percent, so a Zygarde in any other form is
        // refused.
        if (settings.isCompleteSkill()) {
            MOVE_SKILLS.add(new MoveSkillWrapper(new MoveSkill("complete")
                    .setName("pixelmon.zygarde.form.complete")
                    .describe("Enter Complete Form outside of battle. This won't remain if you go into a battle.")
                    .setIcon(ICON)
                    .setDefaultCooldownTicks(20)
                    .setUsePP(false)
                    .setAbleSpecs(Lists.newArrayList(PokemonSpecificationProxy.create("Zygarde ability:PowerConstruct")))
                    .setBehaviourNoTarget(pixelmon -> {
                        if (pixelmon.getOwner() != null && !pixelmon.getForm().isTemporary()) {
                            PlayerPartyStorage party = pixelmon.getPlayerParty();
                            if (party == null) return -1;
                            // The ability is read from the Pokémon itself, so the check reflects
                            // its current ability rather than only what the able spec saw at
                            // registration.
                            if (!pixelmon.getSpecies().hasForm("complete") || !pixelmon.getForm().isForm("fifty_percent") ||
                                !pixelmon.getPokemon().getAbility().isAbility(AbilityRegistry.POWER_CONSTRUCT)) return -1; //respective formNames
                            pixelmon.setPriorForm(pixelmon.getForm());
                            pixelmon.setForm(pixelmon.getSpecies().getForm("complete"));
                        }
                        return 20;
                    }),
                    x -> true, Settings::canComplete));
        }

        // En Garde toggles in both directions and, like Relic Song, has no temporary-form check.
        // Only the shield-to-blade direction records a prior form.
        if (settings.isEnGardeSkill()) {
            MOVE_SKILLS.add(new MoveSkillWrapper(new MoveSkill("en_garde")
                    .setName("En Garde")
                    .describe("Enter Blade Form outside of battle. This won't remain if you go into a battle.")
                    .setIcon(ICON)
                    .setDefaultCooldownTicks(20)
                    .setUsePP(false)
                    .setAbleSpecs(Lists.newArrayList(PokemonSpecificationProxy.create("Aegislash")))
                    .setBehaviourNoTarget(pixelmon -> {
                        if (pixelmon.getOwner() != null) {
                            PlayerPartyStorage party = pixelmon.getPlayerParty();
                            if (party == null) return -1;
                            // Each branch tests both that the target form exists and that the
                            // current form is its opposite. A form that is neither shield nor
                            // blade falls to -1.
                            if (pixelmon.getSpecies().hasForm("blade") && pixelmon.getForm().isForm("shield")) {
                                pixelmon.setPriorForm(pixelmon.getForm());
                                pixelmon.setForm(pixelmon.getSpecies().getForm("blade"));
                            } else if (pixelmon.getSpecies().hasForm("shield") && pixelmon.getForm().isForm("blade")) {
                                pixelmon.setForm(pixelmon.getSpecies().getForm("shield"));
                            } else { return -1; }
                        }
                        return 20;
                    }),
                    x -> true, Settings::canEnGarde));
        }

        // Eternamax changes the palette, not the form. It is gated on canDynamax both here and
        // through the wrapper's EnumMegaItem::canDynamax predicate.
        if (settings.isEternamaxSkill()) {
            MOVE_SKILLS.add(new MoveSkillWrapper(new MoveSkill("eternamax")
                    .setName("pixelmon.eternatus.form.eternamaxcosmetic")
                    .describe("Enter Eternamax outside of battle. This is purely cosmetic, so will remain in battle.")
                    .setIcon(ICON)
                    .setDefaultCooldownTicks(20)
                    .setUsePP(false)
                    .setAbleSpecs(Lists.newArrayList(PokemonSpecificationProxy.create("Eternatus")))
                    .setBehaviourNoTarget(pixelmon -> {
                        //Confirm the pokemon is owned
                        if (pixelmon.getOwner() != null && !pixelmon.getForm().isTemporary()) {
                            PlayerPartyStorage party = pixelmon.getPlayerParty();
                            // Without a party, or with a mega item lacking canDynamax, the skill
                            // is refused before the form is examined.
                            if (party == null || !party.getMegaItem().canDynamax()) return -1;
                            // Only the ordinary form may switch palette; every other form of the
                            // species is refused.
                            if (!pixelmon.getForm().isForm("ordinary")) return -1;
                            // The palettes form pairs, none with cosmetic and shiny with
                            // shiny_cosmetic. Each use flips to the partner, so a second use
                            // undoes the first, for example none to cosmetic and back to none. Any
                            // other palette is refused.
                            if (pixelmon.getPalette().is("none")) {
                                pixelmon.getPokemon().setPalette("cosmetic");
                            } else if (pixelmon.getPalette().is("shiny")) {
                                pixelmon.getPokemon().setPalette("shiny_cosmetic");
                            } else if (pixelmon.getPalette().is("cosmetic")) {
                                pixelmon.getPokemon().setPalette("none");
                            } else if (pixelmon.getPalette().is("shiny_cosmetic")) {
                                pixelmon.getPokemon().setPalette("shiny");
                            } else { return -1; }
                        }
                        //Return confirmation
                        return 20;
                    }),
                    EnumMegaItem::canDynamax, Settings::canEternamax));
        }

        // Zenith checks only that the species has the form, not which form is current.
        if (settings.isZenithSkill()) {
            MOVE_SKILLS.add(new MoveSkillWrapper(new MoveSkill("zenith")
                    .setName("Zenith")
                    .describe("Enter Zenith Form outside of battle. This won't remain if you go into a battle.")
                    .setIcon(ICON)
                    .setDefaultCooldownTicks(20)
                    .setUsePP(false)
                    .setAbleSpecs(Lists.newArrayList(PokemonSpecificationProxy.create("Marshadow")))
                    .setBehaviourNoTarget(pixelmon -> {
                        if (pixelmon.getOwner() != null && !pixelmon.getForm().isTemporary()) {
                            PlayerPartyStorage party = pixelmon.getPlayerParty();
                            if (party == null) return -1;
                            // Refused when the species has no zenith form, so getForm is never
                            // asked for an absent name.
                            if (!pixelmon.getSpecies().hasForm("zenith")) return -1; //respective formNames
                            pixelmon.setPriorForm(pixelmon.getForm());
                            pixelmon.setForm(pixelmon.getSpecies().getForm("zenith"));
                        }
                        return 20;
                    }),
                    x -> true, Settings::canZenith));
        }

        // Zen Mode needs the ZenMode ability twice over: in the able spec at registration and
        // again in the behaviour on each use.
        if (settings.isZenSkill()) {
            MOVE_SKILLS.add(new MoveSkillWrapper(new MoveSkill("zen")
                .setName("The Zone")
                .describe("Enter Zen Mode outside of battle. This won't remain if you go into a battle.")
                .setIcon(ICON)
                .setDefaultCooldownTicks(20)
                .setUsePP(false)
                .setAbleSpecs(Lists.newArrayList(PokemonSpecificationProxy.create("Darmanitan ability:ZenMode")))
                .setBehaviourNoTarget(pixelmon -> {
                    if (pixelmon.getOwner() != null && !pixelmon.getForm().isTemporary()) {
                        PlayerPartyStorage party = pixelmon.getPlayerParty();
                        if (party == null) return -1;
                        Moveset moveset = pixelmon.getPokemon().getMoveset();
                        // The ability is taken from the moveset. It must be present and be a
                        // ZenMode instance, otherwise the skill is refused.
                        if (!moveset.hasAbility() || !moveset.getAbility().isAbility(ZenMode.class)) return -1;
                        // The standard form goes to zen and galarian goes to galarian_zen.
                        // Anything else, including a form already in zen, is refused.
                        if (pixelmon.getSpecies().hasForm("zen") && pixelmon.getForm().is(PixelmonForms.NONE)) {
                            pixelmon.setPriorForm(pixelmon.getForm());
                            pixelmon.setForm(pixelmon.getSpecies().getForm("zen"));
                        } else if (pixelmon.getSpecies().hasForm("galarian_zen") && pixelmon.getForm().is("galarian")) {
                            pixelmon.setPriorForm(pixelmon.getForm());
                            pixelmon.setForm(pixelmon.getSpecies().getForm("galarian_zen"));
                        } else { return -1; } //respective formNames
                    }
                    return 20;
                }),
                x -> true, Settings::canZen));
        }

        // Morpeko switches to hangry whenever the species has that form. The current form is not
        // checked, and the prior form is saved first.
        if (settings.isHangrySkill()) {
            MOVE_SKILLS.add(new MoveSkillWrapper(new MoveSkill("hangry")
                    .setName("Get Hangry")
                    .describe("Enter Hangry Form outside of battle. This won't remain if you go into a battle.")
                    .setIcon(ICON)
                    .setDefaultCooldownTicks(20)
                    .setUsePP(false)
                    .setAbleSpecs(Lists.newArrayList(PokemonSpecificationProxy.create("Morpeko")))
                    .setBehaviourNoTarget(pixelmon -> {
                        if (pixelmon.getOwner() != null && !pixelmon.getForm().isTemporary()) {
                            PlayerPartyStorage party = pixelmon.getPlayerParty();
                            if (party == null) return -1;
                            if (!pixelmon.getSpecies().hasForm("hangry")) return -1; //respective formNames
                            pixelmon.setPriorForm(pixelmon.getForm());
                            pixelmon.setForm(pixelmon.getSpecies().getForm("hangry"));
                        }
                        return 20;
                    }),
                    x -> true, Settings::canHangry));
        }

        // One toggle adds two skills, meteor and core. Both are gated by Settings::canMeteor and
        // both match any Minior, so a Minior is offered both together.
        if (settings.isMeteorSkill()) {
            MOVE_SKILLS.add(new MoveSkillWrapper(new MoveSkill("meteor")
                    .setName("Shields Up")
                    .describe("Enter Meteor Form outside of battle. This won't remain if you go into a battle.")
                    .setIcon(ICON)
                    .setDefaultCooldownTicks(20)
                    .setUsePP(false)
                    .setAbleSpecs(Lists.newArrayList(PokemonSpecificationProxy.create("Minior")))
                    .setBehaviourNoTarget(pixelmon -> {
                        // Only the existence of the meteor form is checked, not the current form.
                        if (pixelmon.getOwner() != null && !pixelmon.getForm().isTemporary()) {
                            PlayerPartyStorage party = pixelmon.getPlayerParty();
                            if (party == null) return -1;
                            if (!pixelmon.getSpecies().hasForm("meteor")) return -1; //respective formNames
                            pixelmon.setPriorForm(pixelmon.getForm());
                            pixelmon.setForm(pixelmon.getSpecies().getForm("meteor"));
                        }
                        return 20;
                    }),
                    x -> true, Settings::canMeteor));

            // Second Minior skill, with its own name meteor2, so both can be registered at once.
            MOVE_SKILLS.add(new MoveSkillWrapper(new MoveSkill("meteor2")
                    .setName("Shields Down")
                    .describe("Enter Core Form outside of battle. This won't remain if you go into a battle.")
                    .setIcon(ICON)
                    .setDefaultCooldownTicks(20)
                    .setUsePP(false)
                    .setAbleSpecs(Lists.newArrayList(PokemonSpecificationProxy.create("Minior")))
                    .setBehaviourNoTarget(pixelmon -> {
                        if (pixelmon.getOwner() != null && !pixelmon.getForm().isTemporary()) {
                            PlayerPartyStorage party = pixelmon.getPlayerParty();
                            if (party == null) return -1;
                            // Only the existence of the core form is checked before switching.
                            if (!pixelmon.getSpecies().hasForm("core")) return -1; //respective formNames
                            pixelmon.setPriorForm(pixelmon.getForm());
                            pixelmon.setForm(pixelmon.getSpecies().getForm("core"));
                        }
                        return 20;
                    }),
                    x -> true, Settings::canMeteor));
        }

        // Eiscue switches to noice_face whenever the species has that form, saving the prior form
        // first.
        if (settings.isNoiceSkill()) {
            MOVE_SKILLS.add(new MoveSkillWrapper(new MoveSkill("noice")
                    .setName("Noice Face")
                    .describe("Enter Noice Form outside of battle. This won't remain if you go into a battle.")
                    .setIcon(ICON)
                    .setDefaultCooldownTicks(20)
                    .setUsePP(false)
                    .setAbleSpecs(Lists.newArrayList(PokemonSpecificationProxy.create("Eiscue")))
                    .setBehaviourNoTarget(pixelmon -> {
                        if (pixelmon.getOwner() != null && !pixelmon.getForm().isTemporary()) {
                            PlayerPartyStorage party = pixelmon.getPlayerParty();
                            if (party == null) return -1;
                            if (!pixelmon.getSpecies().hasForm("noice_face")) return -1; //respective formNames
                            pixelmon.setPriorForm(pixelmon.getForm());
                            pixelmon.setForm(pixelmon.getSpecies().getForm("noice_face"));
                        }
                        return 20;
                    }),
                    x -> true, Settings::canNoice));
        }

        // Palafin switches to hero whenever the species has that form, regardless of its current
        // form.
        if (settings.isHeroSkill()) {
            MOVE_SKILLS.add(new MoveSkillWrapper(new MoveSkill("hero")
                    .setName("Zero to Hero")
                    .describe("Enter Hero Form outside of battle. This won't remain if you go into a battle.")
                    .setIcon(ICON)
                    .setDefaultCooldownTicks(20)
                    .setUsePP(false)
                    .setAbleSpecs(Lists.newArrayList(PokemonSpecificationProxy.create("Palafin")))
                    .setBehaviourNoTarget(pixelmon -> {
                        if (pixelmon.getOwner() != null && !pixelmon.getForm().isTemporary()) {
                            PlayerPartyStorage party = pixelmon.getPlayerParty();
                            if (party == null) return -1;
                            if (!pixelmon.getSpecies().hasForm("hero")) return -1; //respective formNames
                            pixelmon.setPriorForm(pixelmon.getForm());
                            pixelmon.setForm(pixelmon.getSpecies().getForm("hero"));
                        }
                        return 20;
                    }),
                    x -> true, Settings::canHero));
        }

        // Terastal and the stellar skill below share the Terapagos able spec, so one Terapagos is
        // offered both.
        if (settings.isTerastalSkill()) {
            MOVE_SKILLS.add(new MoveSkillWrapper(new MoveSkill("terastal")
                    .setName("Tera Shift")
                    .describe("Enter Terastal Form outside of battle. This won't remain if you go into a battle.")
                    .setIcon(ICON)
                    .setDefaultCooldownTicks(20)
                    .setUsePP(false)
                    .setAbleSpecs(Lists.newArrayList(PokemonSpecificationProxy.create("Terapagos")))
                    .setBehaviourNoTarget(pixelmon -> {
                        if (pixelmon.getOwner() != null && !pixelmon.getForm().isTemporary()) {
                            PlayerPartyStorage party = pixelmon.getPlayerParty();
                            if (party == null) return -1;
                            // Refused when the species lacks a terastal form; otherwise the switch
                            // always happens, whatever the current form.
                            if (!pixelmon.getSpecies().hasForm("terastal")) return -1; //respective formNames
                            pixelmon.setPriorForm(pixelmon.getForm());
                            pixelmon.setForm(pixelmon.getSpecies().getForm("terastal"));
                        }
                        return 20;
                    }),
                    x -> true, Settings::canTerastal));
        }

        // Second Terapagos skill, distinct from terastal only by name and target form.
        if (settings.isStellarSkill()) {
            MOVE_SKILLS.add(new MoveSkillWrapper(new MoveSkill("stellar")
                    .setName("Teraform Zero")
                    .describe("Enter Stellar Form outside of battle. This won't remain if you go into a battle.")
                    .setIcon(ICON)
                    .setDefaultCooldownTicks(20)
                    .setUsePP(false)
                    .setAbleSpecs(Lists.newArrayList(PokemonSpecificationProxy.create("Terapagos")))
                    .setBehaviourNoTarget(pixelmon -> {
                        if (pixelmon.getOwner() != null && !pixelmon.getForm().isTemporary()) {
                            PlayerPartyStorage party = pixelmon.getPlayerParty();
                            if (party == null) return -1;
                            // Refused when the species lacks a stellar form. The current form is
                            // not consulted.
                            if (!pixelmon.getSpecies().hasForm("stellar")) return -1; //respective formNames
                            pixelmon.setPriorForm(pixelmon.getForm());
                            pixelmon.setForm(pixelmon.getSpecies().getForm("stellar"));
                        }
                        return 20;
                    }),
                    x -> true, Settings::canStellar));
        }

        // Castform cycles one step per use. The form named by the empty string goes to ice, ice to
        // rain, rain to sun, and sun back to the empty-string name. Names are compared ignoring
        // case.
        if (settings.isWeatherSkill()) {
            MOVE_SKILLS.add(new MoveSkillWrapper(new MoveSkill("weather")
                    .setName("Forecast")
                    .describe("Cycle between weather forms outside of battle. This won't remain if you go into a battle.")
                    .setIcon(ICON)
                    .setDefaultCooldownTicks(20)
                    .setUsePP(false)
                    .setAbleSpecs(Lists.newArrayList(PokemonSpecificationProxy.create("Castform")))
                    .setBehaviourNoTarget(pixelmon -> {
                        // There is no temporary-form check, since every step of the cycle starts
                        // from another weather form.
                        if (pixelmon.getOwner() != null) {
                            PlayerPartyStorage party = pixelmon.getPlayerParty();
                            if (party == null) return -1;
                            // A current form name outside the four compared below matches no
                            // branch, and the call still returns 20 with the form unchanged.
                            String form = pixelmon.getForm().getName();
                            if (form.equalsIgnoreCase("")) {
                                // Each step first confirms that the next form exists, so a species
                                // missing one form stops the cycle with -1 at that step.
                                if (!pixelmon.getSpecies().hasForm("ice")) return -1; //respective formNames
                                pixelmon.setPriorForm(pixelmon.getForm());
                                pixelmon.setForm(pixelmon.getSpecies().getForm("ice"));
                            } else if (form.equalsIgnoreCase("ice")) {
                                if (!pixelmon.getSpecies().hasForm("rain")) return -1; //respective formNames
                                pixelmon.setPriorForm(pixelmon.getForm());
                                pixelmon.setForm(pixelmon.getSpecies().getForm("rain"));
                            } else if (form.equalsIgnoreCase("rain")) {
                                if (!pixelmon.getSpecies().hasForm("sun")) return -1; //respective formNames
                                pixelmon.setPriorForm(pixelmon.getForm());
                                pixelmon.setForm(pixelmon.getSpecies().getForm("sun"));
                            } else if (form.equalsIgnoreCase("sun")) {
                                if (!pixelmon.getSpecies().hasForm("")) return -1; //respective formNames
                                pixelmon.setPriorForm(pixelmon.getForm());
                                pixelmon.setForm(pixelmon.getSpecies().getForm(""));
                            }
                        }
                        return 20;
                    }),
                    x -> true, Settings::canWeather));

        }
    }

    /**
     * Pairs a MoveSkill with the two checks update() applies before looking at able specs: one on
     * the player's mega item and one on the player.
     */
    public static class MoveSkillWrapper {

        private final MoveSkill moveSkill;
        /**
         * Either a canMega or canDynamax test on the party's mega item, or x -> true for skills
         * that need no item.
         */
        private final Predicate<EnumMegaItem> megaItemPredicate;
        /**
         * A Settings method reference, deciding per player whether this skill may be offered.
         */
        private final Predicate<ServerPlayerEntity> permissionCheck;

        public MoveSkillWrapper(MoveSkill moveSkill, Predicate<EnumMegaItem> megaItemPredicate, Predicate<ServerPlayerEntity> permissionCheck) {
            this.moveSkill = moveSkill;
            this.megaItemPredicate = megaItemPredicate;
            this.permissionCheck = permissionCheck;
        }

        public MoveSkill getMoveSkill() {
            return moveSkill;
        }

        /**
         * Delegates to the stored predicate. update() calls this first, so a failing item
         * unregisters the skill before the spec check.
         */
        public boolean testMegaItem(EnumMegaItem megaItem) {
            return megaItemPredicate.test(megaItem);
        }

        /**
         * Runs the Settings permission check for this skill on the given player.
         */
        public boolean hasPermission(ServerPlayerEntity player) {
            return permissionCheck.test(player);
        }

    }

    /**
     * A null player does nothing at all, while a null Pokémon unregisters every listed skill. For
     * each wrapper, the item and permission tests run first; then the able specs are tried in
     * order and the first match registers the skill, while a skill with no specs registers
     * outright. Every other path unregisters, so one call leaves each listed skill registered or
     * unregistered for this player and Pokémon.
     */
    public static void update(ServerPlayerEntity player, Pokemon pokemon, EnumMegaItem megaItem) {
        if (player != null) {
            for (MoveSkillWrapper wrapper : getMoveSkills()) {
                // Starts as true, so that any failing path, whether item, permission or no
                // matching spec, falls through to unregister.
                boolean unregister = true;
                if (pokemon != null && wrapper.testMegaItem(megaItem) && wrapper.hasPermission(player)) {
                    if (!wrapper.getMoveSkill().ableSpecs.isEmpty()) {
                        for (Lazy<PokemonSpecification> spec : wrapper.getMoveSkill().ableSpecs) {
                            // The spec is fetched through the Lazy, so it is resolved on first
                            // use, and then tested against this Pokémon.
                            if (spec.get().matches(pokemon)) {
                                wrapper.getMoveSkill().register(player);
                                unregister = false;
                                // Stopping at the first match means register is called at most
                                // once per skill on each update.
                                break;
                            }
                        }
                    } else {
                        // Reached only by skills that set no able specs, such as dynamax, which
                        // then register for any Pokémon.
                        wrapper.getMoveSkill().register(player);
                        unregister = false;
                    }
                }
                if (unregister) {
                    // Called even for a skill that was never registered, so every failing skill
                    // ends up unregistered.
                    wrapper.getMoveSkill().unregister(player);
                }
            }
        }
    }

}
