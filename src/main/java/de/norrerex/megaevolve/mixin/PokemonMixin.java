/*
 * Preserves a Pokémon's palette across form changes using its persistent NBT. Before setForm runs,
 * the palette to keep is written under a transfer key; after setForm runs, that value is
 * reapplied. Every accepted setPalette call also records the new name under a cache key. The
 * transfer key carries the value from the head injection to the tail injection of the same setForm
 * call.
 */
package de.norrerex.megaevolve.mixin;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.api.pokemon.species.Stats;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Pokemon.class)
public abstract class PokemonMixin {

    /**
     * Cache of the last real palette name, kept so a "none" or empty palette does not erase it.
     */
    @Unique private static final String PALETTE = "MegaEvolvePalette";
    @Unique private static final String PALETTE_TRANSFER = "MegaEvolvePaletteTransfer";

    // Remembers the current palette before the form change so it can be restored afterwards
    @Inject(method = "setForm(Lcom/pixelmonmod/pixelmon/api/pokemon/species/Stats;)V", at = @At(value = "HEAD"), remap = false)
    public void onSetFormHead(Stats form, CallbackInfo ci) {
        Pokemon self = (Pokemon) (Object) this;
        String paletteCache = self.getPersistentData().func_74779_i(PALETTE);
        String actualPalette = self.getPalette().getName();
        // A real current palette overrides the cache; an empty name or "none" in either case
        // counts as no palette.
        if (!(actualPalette.isEmpty() || actualPalette.equalsIgnoreCase("none"))) {
            paletteCache = actualPalette;
        }
        // Example: cache "alpha", current "none" gives "alpha"; an empty cache with current "none"
        // gives "none".
        String palette = paletteCache.isEmpty() || paletteCache.equalsIgnoreCase("none") ? self.getPalette().getName() : paletteCache;
        self.getPersistentData().func_74778_a(PALETTE_TRANSFER, palette);
        self.getPersistentData().func_74778_a(PALETTE, palette);
    }

    @Inject(method = "setForm(Lcom/pixelmonmod/pixelmon/api/pokemon/species/Stats;)V", at = @At(value = "TAIL"), remap = false)
    public void onSetFormTail(Stats form, CallbackInfo ci) {
        Pokemon self = (Pokemon) (Object) this;
        String palette = self.getPersistentData().func_74779_i(PALETTE_TRANSFER);
        // This goes through setPalette, so onSetPaletteReturn may also rewrite PALETTE if the call
        // succeeds.
        self.setPalette(palette);
        // Written unconditionally, so the cache holds the transferred name even if setPalette
        // returned false.
        self.getPersistentData().func_74778_a(PALETTE, palette);
    }

    @Inject(method = "setPalette(Ljava/lang/String;Z)Z", at = @At(value = "RETURN"), remap = false)
    public void onSetPaletteReturn(String palette, boolean sync, CallbackInfoReturnable<Boolean> cir) {
        Pokemon self = (Pokemon) (Object) this;
        // Only an accepted palette (return value true) updates the cache, and it records the name
        // the Pokémon actually now has.
        if (Boolean.TRUE.equals(cir.getReturnValue())) {
            self.getPersistentData().func_74778_a(PALETTE, self.getPalette().getName());
        }
    }
}
