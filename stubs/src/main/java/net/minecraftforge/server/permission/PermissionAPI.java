// Stand-in for Forge's PermissionAPI: answers from the nodes granted to each player, none by default.
package net.minecraftforge.server.permission;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.entity.player.ServerPlayerEntity;

public class PermissionAPI {

    private static final Map<UUID, Set<String>> GRANTED = new HashMap<>();

    public static void grant(ServerPlayerEntity player, String node) {
        GRANTED.computeIfAbsent(player.getUniqueID(), uuid -> new HashSet<>()).add(node);
    }

    public static boolean hasPermission(ServerPlayerEntity player, String node) {
        return GRANTED.getOrDefault(player.getUniqueID(), new HashSet<>()).contains(node);
    }
}
