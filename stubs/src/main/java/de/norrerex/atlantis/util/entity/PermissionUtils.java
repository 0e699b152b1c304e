// Stand-in for the maker's library: asks the host whether a player holds a permission node.
package de.norrerex.atlantis.util.entity;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraftforge.server.permission.PermissionAPI;

public class PermissionUtils {

    public static boolean hasPermission(ServerPlayerEntity player, String node) {
        return PermissionAPI.hasPermission(player, node);
    }
}
