// Stand-in for the Pokémon mod's MoveSkill: a skill that players are given by packet and use on their sent-out
// Pokémon; the host runs its behaviour, whose result is the cooldown, -1 a refusal.
package com.pixelmonmod.pixelmon.api.moveskills;

import com.pixelmonmod.api.pokemon.PokemonSpecification;
import com.pixelmonmod.pixelmon.api.util.helpers.NetworkHelper;
import com.pixelmonmod.pixelmon.battles.attacks.ImmutableAttack;
import com.pixelmonmod.pixelmon.comm.packetHandlers.moveskills.RegisterMoveSkillPacket;
import com.pixelmonmod.pixelmon.entities.pixelmon.PixelmonEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.util.Lazy;

public class MoveSkill {

    public final String id;
    public String name;
    public final List<String> descriptions = new ArrayList<>();
    public ResourceLocation sprite;
    public int defaultCooldownTicks;
    public boolean usePP;
    public final List<ImmutableAttack> anyMoves = new ArrayList<>();
    public final List<ImmutableAttack> combinationMoves = new ArrayList<>();
    public List<Lazy<PokemonSpecification>> ableSpecs = new ArrayList<>();
    public final List<Lazy<PokemonSpecification>> intrinsicSpecs = new ArrayList<>();
    public final Map<EnumTargetType, Object> behaviours = new EnumMap<>(EnumTargetType.class);

    public MoveSkill(String id) {
        this.id = id;
    }

    public MoveSkill setName(String name) {
        this.name = name;
        return this;
    }

    public MoveSkill describe(String... descriptions) {
        this.descriptions.addAll(Arrays.asList(descriptions));
        return this;
    }

    public MoveSkill setIcon(ResourceLocation sprite) {
        this.sprite = sprite;
        return this;
    }

    public MoveSkill setDefaultCooldownTicks(int defaultCooldownTicks) {
        this.defaultCooldownTicks = defaultCooldownTicks;
        return this;
    }

    public MoveSkill setUsePP(boolean usePP) {
        this.usePP = usePP;
        return this;
    }

    public MoveSkill setAnyMoves(String... moves) {
        for (String move : moves) this.anyMoves.add(new ImmutableAttack(move));
        return this;
    }

    public MoveSkill setAbleSpecs(List<Lazy<PokemonSpecification>> ableSpecs) {
        this.ableSpecs = ableSpecs;
        return this;
    }

    public MoveSkill setBehaviourNoTarget(Function<PixelmonEntity, Integer> behaviour) {
        this.behaviours.put(EnumTargetType.NOTHING, behaviour);
        return this;
    }

    public void register(ServerPlayerEntity player) {
        NetworkHelper.sendPacket(new RegisterMoveSkillPacket(this, false), player);
    }

    public void unregister(ServerPlayerEntity player) {
        NetworkHelper.sendPacket(new RegisterMoveSkillPacket(this, true), player);
    }

    /** What the host runs when a player uses this skill on their sent-out Pokémon. */
    @SuppressWarnings("unchecked")
    public int use(PixelmonEntity pixelmon) {
        return ((Function<PixelmonEntity, Integer>) this.behaviours.get(EnumTargetType.NOTHING)).apply(pixelmon);
    }

    public enum EnumTargetType {
        BLOCK,
        ENTITY,
        NOTHING
    }
}
