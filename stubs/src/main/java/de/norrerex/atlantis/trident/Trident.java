// Stand-in for the maker's library: records the loading context of each mod that registers with it.
package de.norrerex.atlantis.trident;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class Trident {

    private static final List<FMLJavaModLoadingContext> CONTEXTS = new ArrayList<>();

    public static void registerModLoadingContext() {
        CONTEXTS.add(FMLJavaModLoadingContext.get());
    }
}
