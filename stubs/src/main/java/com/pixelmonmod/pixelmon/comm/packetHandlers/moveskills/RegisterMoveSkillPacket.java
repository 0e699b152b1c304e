// Stand-in for the Pokémon mod's RegisterMoveSkillPacket: gives a player a move skill, or takes it away.
package com.pixelmonmod.pixelmon.comm.packetHandlers.moveskills;

import com.pixelmonmod.pixelmon.api.moveskills.MoveSkill;
import com.pixelmonmod.pixelmon.comm.packetHandlers.Packet;

import net.minecraft.network.PacketBuffer;

public class RegisterMoveSkillPacket implements Packet {

    private MoveSkill moveSkill;
    private boolean unregister;

    public RegisterMoveSkillPacket(MoveSkill moveSkill, boolean unregister) {
        this.moveSkill = moveSkill;
        this.unregister = unregister;
    }

    @Override
    public void encode(PacketBuffer buffer) {
        buffer.func_180714_a(this.moveSkill.id);
        buffer.writeBoolean(this.unregister);
    }
}
