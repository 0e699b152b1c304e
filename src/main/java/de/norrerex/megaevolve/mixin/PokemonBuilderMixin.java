/*
 * Changes PokemonBuilder in two ways. The first Set iteration inside build() yields no elements.
 * persistentData stores the result of func_74737_b on the given tag instead of the tag itself.
 */
package de.norrerex.megaevolve.mixin;

import com.pixelmonmod.pixelmon.api.pokemon.PokemonBuilder;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import net.minecraft.nbt.CompoundNBT;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(PokemonBuilder.class)
public abstract class PokemonBuilderMixin {

    /**
     * Nothing is ever added to this set, so each iterator it hands to build() is empty and that
     * loop body never runs.
     */
    @Unique private final Set<String> dummy = new HashSet<>();
    @Shadow(remap = false) private CompoundNBT persistentData;

    // Replaces the first set iteration in build() with an always-empty iterator
    @Redirect(method = "build", at = @At(value = "INVOKE", target = "Ljava/util/Set;iterator()Ljava/util/Iterator;", ordinal = 0), remap = false)
    public Iterator redirectIterator(Set instance) {
        return dummy.iterator();
    }

    @Overwrite(remap = false)
    public PokemonBuilder persistentData(CompoundNBT data) {
        // A null data argument throws here rather than being stored.
        this.persistentData = data.func_74737_b();
        // The double cast is required because this class is not a PokemonBuilder subtype at
        // compile time; at runtime this is the builder, so chained builder calls keep working.
        return (PokemonBuilder) (Object) this;
    }
}
