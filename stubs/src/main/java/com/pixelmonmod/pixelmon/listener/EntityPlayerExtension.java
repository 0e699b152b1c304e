// Stand-in for the Pokémon mod's EntityPlayerExtension: records each player's mega item as it is given.
package com.pixelmonmod.pixelmon.listener;

import com.pixelmonmod.pixelmon.enums.EnumMegaItem;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.player.ServerPlayerEntity;

public class EntityPlayerExtension {

    private static final Map<UUID, EnumMegaItem> MEGA_ITEMS = new HashMap<>();

    public static void updatePlayerMegaItem(ServerPlayerEntity player, EnumMegaItem megaItem) {
        MEGA_ITEMS.put(player.getUniqueID(), megaItem);
    }

    public static EnumMegaItem getPlayerMegaItem(ServerPlayerEntity player) {
        return MEGA_ITEMS.get(player.getUniqueID());
    }
}
