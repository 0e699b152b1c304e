// Stand-in for Forge's EntityLeaveWorldEvent: posted when an entity leaves the world.
package net.minecraftforge.event.entity;

import net.minecraft.entity.Entity;
import net.minecraftforge.eventbus.api.Event;

public class EntityLeaveWorldEvent extends Event {

    private final Entity entity;

    public EntityLeaveWorldEvent(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return this.entity;
    }
}
