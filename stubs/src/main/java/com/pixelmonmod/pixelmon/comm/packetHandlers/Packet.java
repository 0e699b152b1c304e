// Stand-in for the Pokémon mod's packets: what NetworkHelper sends is encoded into a PacketBuffer.
package com.pixelmonmod.pixelmon.comm.packetHandlers;

import net.minecraft.network.PacketBuffer;

public interface Packet {

    void encode(PacketBuffer buffer);
}
