/*
 * Replaces the packet's encode so a move skill is serialized into a PacketBuffer: the id and
 * unregister flag always come first, and only a registration carries the remaining fields. The
 * shadowed moveSkill and unregister fields are the packet's own state, so they must be set before
 * encode runs.
 */
package de.norrerex.megaevolve.mixin;

import com.pixelmonmod.api.pokemon.PokemonSpecification;
import com.pixelmonmod.pixelmon.api.moveskills.MoveSkill;
import com.pixelmonmod.pixelmon.battles.attacks.ImmutableAttack;
import com.pixelmonmod.pixelmon.comm.packetHandlers.moveskills.RegisterMoveSkillPacket;

import net.minecraft.network.PacketBuffer;
import net.minecraftforge.common.util.Lazy;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(value = RegisterMoveSkillPacket.class, remap = false)
public abstract class RegisterMoveSkillPacketMixin {

    @Shadow
    private MoveSkill moveSkill;
    @Shadow
    private boolean unregister;

    /**
     * Overwrite swaps in this whole method body for the target's encode, so the signature must
     * match exactly.
     */
    @Overwrite
    public void encode(PacketBuffer buffer) {
        buffer.func_180714_a(this.moveSkill.id);
        buffer.writeBoolean(this.unregister);
        // An unregister packet ends after the flag, so a reader must check the flag before reading
        // further.
        if (!this.unregister) {
            buffer.func_180714_a(this.moveSkill.name);
            // Each list count is a single byte, so only the low 8 bits survive; a size of 300
            // arrives as 44.
            buffer.writeByte(this.moveSkill.descriptions.size());
            for (String description : this.moveSkill.descriptions) {
                buffer.func_180714_a(description);
            }

            buffer.func_180714_a(this.moveSkill.sprite.toString());
            buffer.writeByte(this.moveSkill.anyMoves.size());
            for (ImmutableAttack anyMove : this.moveSkill.anyMoves) {
                buffer.func_180714_a(anyMove.getAttackName());
            }

            buffer.writeByte(this.moveSkill.combinationMoves.size());
            for (ImmutableAttack combinationMove : this.moveSkill.combinationMoves) {
                buffer.func_180714_a(combinationMove.getAttackName());
            }

            // Specifications are only counted; their contents are not written.
            buffer.writeByte(this.moveSkill.ableSpecs.size());
            for (Lazy<PokemonSpecification> ableSpec : this.moveSkill.ableSpecs) {
                // Calling get forces each lazy specification to resolve; the result is discarded.
                ableSpec.get();
            }

            buffer.writeByte(this.moveSkill.intrinsicSpecs.size());
            for (Lazy<PokemonSpecification> intrinsicSpec : this.moveSkill.intrinsicSpecs) {
                intrinsicSpec.get();
            }

            // Only the behaviour keys are sent, not their values.
            buffer.writeByte(this.moveSkill.behaviours.keySet().size());
            for (MoveSkill.EnumTargetType targetType : this.moveSkill.behaviours.keySet()) {
                // Target types are sent as ordinals, so reordering EnumTargetType constants
                // changes what a reader decodes.
                buffer.writeByte(targetType.ordinal());
            }
        }

    }

}
