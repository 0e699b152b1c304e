/*
 * Checks behaviour the mod adds to Pokémon, PokemonBuilder and RegisterMoveSkillPacket, with the
 * mod loaded on default settings. The first test checks that a palette is saved in persistent data
 * while a mega form is active and restored afterwards. The second checks that the builder copies
 * persistent data at the time it is given and that the built Pokémon lacks the flag set before it.
 * The third pins the exact byte layout of the register and unregister packets.
 */
package de.norrerex.megaevolve;

import static de.norrerex.megaevolve.Game.encode;
import static de.norrerex.megaevolve.Game.readString;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pixelmonmod.pixelmon.api.moveskills.MoveSkill;
import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.api.pokemon.PokemonBuilder;
import com.pixelmonmod.pixelmon.api.pokemon.species.Species;
import com.pixelmonmod.pixelmon.api.pokemon.species.Stats;
import com.pixelmonmod.pixelmon.comm.packetHandlers.moveskills.RegisterMoveSkillPacket;

import io.netty.buffer.ByteBuf;

import net.minecraft.nbt.CompoundNBT;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MixinsTest {

    @BeforeAll
    static void start() throws Exception {
        // Null leaves no config file, so the mod runs with its default settings.
        Game.start(null);
    }

    @Test
    void paletteIsKeptAcrossFormChanges() {
        // Only the standard form lists the halloween palette; the mega form lists none.
        Stats standard = new Stats("", false, "halloween");
        Stats mega = new Stats("mega", true);
        Pokemon pokemon = new Pokemon(new Species("Charizard", standard.withMegaForm(mega, Game.CHARIZARDITE_X)));
        pokemon.setPalette("halloween");

        pokemon.setForm(mega);
        // While in mega form the palette shows "none", and the prior palette name is kept under
        // the MegaEvolvePalette key.
        assertEquals("none", pokemon.getPalette().getName());
        assertEquals("halloween", pokemon.getPersistentData().func_74779_i("MegaEvolvePalette"));
        // A palette change is refused while the mega form is active, and the saved name stays
        // untouched.
        assertFalse(pokemon.setPalette("gold", true));
        assertEquals("halloween", pokemon.getPersistentData().func_74779_i("MegaEvolvePalette"));

        pokemon.setForm(standard);
        // Going back to the standard form restores the saved palette.
        assertEquals("halloween", pokemon.getPalette().getName());
    }

    @Test
    void builderKeepsACopyOfThePersistentDataAndSkipsItsFirstSetIteration() {
        CompoundNBT data = new CompoundNBT();
        data.func_74778_a("trainer", "Ash");
        PokemonBuilder builder = new PokemonBuilder(Game.CHARIZARD).flags("untradeable").persistentData(data);
        // Changing the original compound after the call must not reach the built Pokémon, which
        // proves the builder took a copy.
        data.func_74778_a("trainer", "Gary");

        Pokemon pokemon = builder.build();
        assertEquals("Ash", pokemon.getPersistentData().func_74779_i("trainer"));
        // The flag set before persistentData is expected to be gone from the built Pokémon.
        assertFalse(pokemon.hasFlag("untradeable"));
        assertThrows(NullPointerException.class, () -> builder.persistentData(null));
    }

    @Test
    void registerPacketCarriesTheSkillAndUnregisterPacketOnlyItsId() {
        // Fails with NoSuchElementException if the mod did not build relic_song.
        MoveSkill relicSong = Game.skill("relic_song");

        // Each assertion consumes exactly the bytes it reads, so the order of the assertions below
        // is the order of the fields in the packet.
        ByteBuf register = encode(new RegisterMoveSkillPacket(relicSong, false));
        assertEquals("relic_song", readString(register));
        assertFalse(register.readBoolean());
        assertEquals("attack.relic_song", readString(register));
        assertEquals(1, register.readByte());
        assertEquals("Switch form with Relic Song outside of battle.", readString(register));
        assertEquals("pixelmon:textures/gui/overlay/externalmoves/mega.png", readString(register));
        assertEquals(1, register.readByte());
        assertEquals("Relic Song", readString(register));
        assertEquals(0, register.readByte());
        assertEquals(1, register.readByte());
        assertEquals(0, register.readByte());
        assertEquals(1, register.readByte());
        assertEquals(MoveSkill.EnumTargetType.NOTHING.ordinal(), register.readByte());
        // No bytes may follow the last field.
        assertEquals(0, register.readableBytes());

        ByteBuf unregister = encode(new RegisterMoveSkillPacket(relicSong, true));
        assertEquals("relic_song", readString(unregister));
        assertTrue(unregister.readBoolean());
        // An unregister packet holds only the id and the flag set to true.
        assertEquals(0, unregister.readableBytes());
    }
}
