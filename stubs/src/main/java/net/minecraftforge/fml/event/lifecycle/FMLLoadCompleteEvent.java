// Stand-in for Forge's FMLLoadCompleteEvent: posted on each mod's bus when loading is complete.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public class FMLLoadCompleteEvent extends Event {
}
