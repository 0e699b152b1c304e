// Stand-in for the Pokémon mod's StorageProxy: one party a player, which knows the player while they are online.
package com.pixelmonmod.pixelmon.api.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.player.ServerPlayerEntity;

public class StorageProxy {

    private static final Map<UUID, PlayerPartyStorage> PARTIES = new HashMap<>();

    public static PlayerPartyStorage getParty(ServerPlayerEntity player) {
        PlayerPartyStorage party = PARTIES.computeIfAbsent(player.getUniqueID(), PlayerPartyStorage::new);
        party.player = player;
        return party;
    }
}
