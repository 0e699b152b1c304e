// Stand-in for the Pokémon mod's UpdateClientPlayerDataPacket: tells the client its mega item.
package com.pixelmonmod.pixelmon.comm.packetHandlers.clientStorage;

import com.pixelmonmod.pixelmon.comm.packetHandlers.Packet;
import com.pixelmonmod.pixelmon.enums.EnumMegaItem;

import net.minecraft.network.PacketBuffer;

public class UpdateClientPlayerDataPacket implements Packet {

    private final EnumMegaItem megaItem;

    public UpdateClientPlayerDataPacket(EnumMegaItem megaItem) {
        this.megaItem = megaItem;
    }

    @Override
    public void encode(PacketBuffer buffer) {
        buffer.writeByte(this.megaItem.ordinal());
    }
}
