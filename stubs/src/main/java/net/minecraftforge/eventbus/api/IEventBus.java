// Stand-in for Forge's IEventBus.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {

    /** Subscribes the object's @SubscribeEvent instance methods by their parameter type. */
    void register(Object target);

    /** Subscribes the consumer by its event type. */
    <T extends Event> void addListener(Consumer<T> consumer);

    /** Calls each listener whose event type matches. */
    void post(Event event);
}
