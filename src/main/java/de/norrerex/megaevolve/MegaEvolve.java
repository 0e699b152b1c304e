/*
 * Forge entry point for the mod: the constructor checks that Atlantis is loadable, stores the
 * instance and adds two listeners to the mod event bus. Common setup then registers the instance
 * on the global Forge bus, creates the Events holder and registers Atlantis's mod loading context,
 * while load completion only logs a message. INSTANCE and EVENTS stay null until the constructor
 * and then setup have run.
 */
package de.norrerex.megaevolve;

import de.norrerex.megaevolve.events.Events;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(MegaEvolve.MODID)
public class MegaEvolve {

    public static final String MODVERSION = "1.16.5-1.6.1-universal";
    public static final String MODID = "megaevolve";
    public static final String MODNAME = "MegaEvolve";

    public static MegaEvolve INSTANCE;

    public static final Logger LOG = LogManager.getLogger(MODNAME);

    public static Events EVENTS;

    public MegaEvolve() throws AtlantisChecker.AtlantisNotFoundException {
        // Runs before INSTANCE is set or any listener is added, so a missing library stops
        // construction with that exception's message.
        AtlantisChecker.check();
        INSTANCE = this;

        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        bus.addListener(MegaEvolve::init);
        bus.addListener(MegaEvolve::postInit);
    }

    @SubscribeEvent
    public static void init(final FMLCommonSetupEvent event) {
        LOG.info("{} starting initialization.", MODNAME);

        // Depends on the constructor having assigned INSTANCE earlier.
        MinecraftForge.EVENT_BUS.register(INSTANCE);

        EVENTS = new Events();

        AtlantisProxy.registerModLoadingContext();
    }

    @SubscribeEvent
    public static void postInit(final FMLLoadCompleteEvent event) {
        LOG.info("{} initialized successfully.", MODNAME);
    }


}
