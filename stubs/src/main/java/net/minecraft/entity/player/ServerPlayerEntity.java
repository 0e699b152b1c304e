// Stand-in for Minecraft's ServerPlayerEntity: an online player known by its UUID.
package net.minecraft.entity.player;

import java.util.UUID;

public class ServerPlayerEntity {

    private final UUID uuid;

    public ServerPlayerEntity(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUniqueID() {
        return this.uuid;
    }
}
