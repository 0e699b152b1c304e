// Stand-in for the Pokémon mod's NetworkHelper: encodes each packet as a network would and keeps, per player, the
// packets that reached them.
package com.pixelmonmod.pixelmon.api.util.helpers;

import com.pixelmonmod.pixelmon.comm.packetHandlers.Packet;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;

public class NetworkHelper {

    private static final Map<UUID, List<Packet>> RECEIVED = new HashMap<>();

    public static void sendPacket(Packet packet, ServerPlayerEntity player) {
        packet.encode(new PacketBuffer(Unpooled.buffer()));
        getReceived(player).add(packet);
    }

    public static List<Packet> getReceived(ServerPlayerEntity player) {
        return RECEIVED.computeIfAbsent(player.getUniqueID(), uuid -> new ArrayList<>());
    }
}
