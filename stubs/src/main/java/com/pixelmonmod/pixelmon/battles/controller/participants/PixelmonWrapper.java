// Stand-in for the Pokémon mod's PixelmonWrapper: a Pokémon in battle, with its entity when sent out.
package com.pixelmonmod.pixelmon.battles.controller.participants;

import com.pixelmonmod.pixelmon.entities.pixelmon.PixelmonEntity;

public class PixelmonWrapper {

    public final PixelmonEntity entity;

    public PixelmonWrapper(PixelmonEntity entity) {
        this.entity = entity;
    }
}
