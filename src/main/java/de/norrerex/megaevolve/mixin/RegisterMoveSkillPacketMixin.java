package de.norrerex.megaevolve.mixin;

import com.pixelmonmod.api.pokemon.PokemonSpecification;
import com.pixelmonmod.pixelmon.api.moveskills.MoveSkill;
import com.pixelmonmod.pixelmon.battles.attacks.ImmutableAttack;
import com.pixelmonmod.pixelmon.comm.packetHandlers.moveskills.RegisterMoveSkillPacket;

import java.util.Iterator;

import net.minecraft.network.PacketBuffer;
import net.minecraftforge.common.util.Lazy;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;

/**
 * Replaces the packet's encoder wholesale; the order of writes below is the wire format, so
 * reordering any field changes what the other side reads.
 */
@Mixin(value = RegisterMoveSkillPacket.class, remap = false)
public abstract class RegisterMoveSkillPacketMixin {

    @Shadow
    private MoveSkill moveSkill;
    @Shadow
    private boolean unregister;

    @Overwrite
    public void encode(PacketBuffer buffer) {
        buffer.func_180714_a(this.moveSkill.id);
        buffer.writeBoolean(this.unregister);
        // An unregister packet carries only the id and the flag.
        if (!this.unregister) {
            buffer.func_180714_a(this.moveSkill.name);
            // Each count is a single byte, so only sizes 0 to 255 arrive intact; 300 would arrive
            // as 44.
            buffer.writeByte(this.moveSkill.descriptions.size());

            String description;
            // The write sits in the for-update clause, so it runs after each next() and writes
            // every description exactly once.
            for(Iterator descriptionIterator = this.moveSkill.descriptions.iterator(); descriptionIterator.hasNext(); buffer.func_180714_a(description)) {
                description = (String)descriptionIterator.next();
            }

            buffer.func_180714_a(this.moveSkill.sprite.toString());
            buffer.writeByte(this.moveSkill.anyMoves.size());

            ImmutableAttack anyMove;
            for(Iterator anyMoveIterator = this.moveSkill.anyMoves.iterator(); anyMoveIterator.hasNext(); buffer.func_180714_a(anyMove.getAttackName())) {
                anyMove = (ImmutableAttack)anyMoveIterator.next();
            }

            buffer.writeByte(this.moveSkill.combinationMoves.size());

            ImmutableAttack combinationMove;
            for(Iterator combinationMoveIterator = this.moveSkill.combinationMoves.iterator(); combinationMoveIterator.hasNext(); buffer.func_180714_a(combinationMove.getAttackName())) {
                combinationMove = (ImmutableAttack)combinationMoveIterator.next();
            }

            // Specifications are only counted; their contents are not written.
            buffer.writeByte(this.moveSkill.ableSpecs.size());

            PokemonSpecification ableSpec;
            for(Iterator ableSpecIterator = this.moveSkill.ableSpecs.iterator(); ableSpecIterator.hasNext(); ) {
                ableSpec = ((Lazy<PokemonSpecification>)ableSpecIterator.next()).get();
            }

            buffer.writeByte(this.moveSkill.intrinsicSpecs.size());

            PokemonSpecification intrinsicSpec;
            for(Iterator intrinsicSpecIterator = this.moveSkill.intrinsicSpecs.iterator(); intrinsicSpecIterator.hasNext(); ) {
                intrinsicSpec = ((Lazy<PokemonSpecification>)intrinsicSpecIterator.next()).get();
            }

            buffer.writeByte(this.moveSkill.behaviours.keySet().size());

            MoveSkill.EnumTargetType targetType;
            // Target types travel as ordinals, so both sides need the same enum constant order.
            for(Iterator targetTypeIterator = this.moveSkill.behaviours.keySet().iterator(); targetTypeIterator.hasNext(); buffer.writeByte((byte)targetType.ordinal())) {
                targetType = (MoveSkill.EnumTargetType)targetTypeIterator.next();
            }
        }

    }

}
