// Stand-in for the Pokémon mod's EnumMegaItem: the key item a player has chosen, and what it allows.
package com.pixelmonmod.pixelmon.enums;

public enum EnumMegaItem {
    NONE(false, false),
    MEGA_BRACELET(true, false),
    DYNAMAX_BAND(false, true),
    MEGA_DYNAMAX_BAND(true, true);

    private final boolean mega;
    private final boolean dynamax;

    EnumMegaItem(boolean mega, boolean dynamax) {
        this.mega = mega;
        this.dynamax = dynamax;
    }

    public boolean canMega() {
        return this.mega;
    }

    public boolean canDynamax() {
        return this.dynamax;
    }
}
