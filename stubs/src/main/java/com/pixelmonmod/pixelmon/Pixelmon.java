// Stand-in for the Pokémon mod's main class: holds its event bus.
package com.pixelmonmod.pixelmon;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class Pixelmon {

    public static final IEventBus EVENT_BUS = new EventBus();
}
