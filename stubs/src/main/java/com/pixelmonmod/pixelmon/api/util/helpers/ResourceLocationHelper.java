// Stand-in for the Pokémon mod's ResourceLocationHelper.
package com.pixelmonmod.pixelmon.api.util.helpers;

import net.minecraft.util.ResourceLocation;

public class ResourceLocationHelper {

    public static ResourceLocation of(String namespace, String path) {
        return new ResourceLocation(namespace, path);
    }
}
