/*
 * Checks when the mod registers and unregisters skills for a player: on send-out, on a change of
 * the selected party slot and on a change of the mega item. It also checks that battle start and
 * leaving the world reset the dynamax scale. Each test makes a fresh player with a random id, so
 * heldSkills sees only packets sent to that player. The skill sets are rebuilt by replaying the
 * register and unregister packets in order.
 */
package de.norrerex.megaevolve;

import static de.norrerex.megaevolve.Game.CHARIZARD;
import static de.norrerex.megaevolve.Game.CHARIZARDITE_X;
import static de.norrerex.megaevolve.Game.heldSkills;
import static de.norrerex.megaevolve.Game.player;
import static de.norrerex.megaevolve.Game.received;
import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.collect.Sets;
import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.api.storage.PlayerPartyStorage;
import com.pixelmonmod.pixelmon.api.storage.StorageProxy;
import com.pixelmonmod.pixelmon.battles.controller.BattleController;
import com.pixelmonmod.pixelmon.battles.controller.participants.PixelmonWrapper;
import com.pixelmonmod.pixelmon.battles.controller.participants.PlayerParticipant;
import com.pixelmonmod.pixelmon.comm.packetHandlers.clientStorage.UpdateClientPlayerDataPacket;
import com.pixelmonmod.pixelmon.entities.pixelmon.PixelmonEntity;
import com.pixelmonmod.pixelmon.enums.EnumMegaItem;
import com.pixelmonmod.pixelmon.listener.EntityPlayerExtension;

import de.norrerex.megaevolve.moveskill.MoveSkills;

import java.util.UUID;

import net.minecraft.entity.player.ServerPlayerEntity;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PlayerTest {

    @BeforeAll
    static void start() throws Exception {
        // Null leaves no config file, so the default settings apply and the terastal and stellar
        // skills are off.
        Game.start(null);
    }

    private static Pokemon charizardWithItsStone() {
        Pokemon charizard = new Pokemon(CHARIZARD);
        // Holding the Charizardite X lets this Charizard pass the mega evolution skill.
        charizard.setHeldItem(CHARIZARDITE_X);
        return charizard;
    }

    @Test
    void sendOutGivesExactlyTheSkillsThatPass() {
        ServerPlayerEntity megaOnly = player();
        // With false, the client is not sent the new mega item; only the stored item changes.
        StorageProxy.getParty(megaOnly).setMegaItem(EnumMegaItem.MEGA_BRACELET, false);
        charizardWithItsStone().sendOut(megaOnly);
        assertEquals(Sets.newHashSet("mega_evolve"), heldSkills(megaOnly));

        ServerPlayerEntity both = player();
        StorageProxy.getParty(both).setMegaItem(EnumMegaItem.MEGA_DYNAMAX_BAND, false);
        charizardWithItsStone().sendOut(both);
        // MEGA_DYNAMAX_BAND opens both skills, where the bracelet alone opened only mega_evolve.
        assertEquals(Sets.newHashSet("dynamax", "mega_evolve"), heldSkills(both));

        // Updating with no player must be tolerated without an exception.
        assertDoesNotThrow(() -> MoveSkills.update(null, charizardWithItsStone(), EnumMegaItem.MEGA_BRACELET));
    }

    @Test
    void selectingASlotUpdatesTheSkillsAndFallsBackToTheFirstSlot() {
        ServerPlayerEntity player = player();
        PlayerPartyStorage party = StorageProxy.getParty(player);
        Pokemon castform = new Pokemon(Game.species("Castform", "", "ice"));
        Pokemon charizard = charizardWithItsStone();
        party.set(0, castform);
        party.set(1, charizard);
        // The Castform in slot 0 has an "ice" form, which is what later earns the weather skill.
        party.setMegaItem(EnumMegaItem.MEGA_BRACELET, false);

        // Passing false selects the slot without sending a SelectedSlotPacket, which the next
        // assertions confirm.
        party.setSelectedSlot(1, false);
        assertSame(charizard, party.getSelectedPokemon());
        assertEquals(Sets.newHashSet("mega_evolve"), heldSkills(player));
        assertEquals(0, received(player, PlayerPartyStorage.SelectedSlotPacket.class));

        // Slot 2 is empty, and -1 and 6 lie outside the six party slots. Each one falls back to
        // slot 0. Slot 1 is reselected first so that every pass is a real change, and each pass
        // sends one packet, giving 3.
        for (int slot : new int[] {2, -1, 6}) {
            party.setSelectedSlot(1, false);
            party.setSelectedSlot(slot, true);
            assertSame(castform, party.getSelectedPokemon());
        }
        // Only weather remains, so mega_evolve was unregistered when Charizard stopped being
        // selected.
        assertEquals(Sets.newHashSet("weather"), heldSkills(player));
        assertEquals(3, received(player, PlayerPartyStorage.SelectedSlotPacket.class));
    }

    @Test
    void changingTheMegaItemStoresItTellsTheClientOnlyWhenAskedAndUpdatesTheSkills() {
        ServerPlayerEntity player = player();
        PlayerPartyStorage party = StorageProxy.getParty(player);
        party.set(0, charizardWithItsStone());

        party.setMegaItem(EnumMegaItem.MEGA_BRACELET, false);
        assertEquals(EnumMegaItem.MEGA_BRACELET, party.getMegaItem());
        // The item is stored both on the party and on the player's extension data.
        assertEquals(EnumMegaItem.MEGA_BRACELET, EntityPlayerExtension.getPlayerMegaItem(player));
        assertEquals(0, received(player, UpdateClientPlayerDataPacket.class));
        assertEquals(Sets.newHashSet("mega_evolve"), heldSkills(player));
        // The change marks the party as needing to be saved even though the client was not told.
        assertTrue(party.needsSaving());

        party.setMegaItem(EnumMegaItem.DYNAMAX_BAND, true);
        // Passing true sends exactly one client update.
        assertEquals(1, received(player, UpdateClientPlayerDataPacket.class));
        // DYNAMAX_BAND alone drops mega_evolve and adds dynamax.
        assertEquals(Sets.newHashSet("dynamax"), heldSkills(player));

        // A party with no online player still stores the item and marks itself for saving when
        // asked to tell the client.
        PlayerPartyStorage offline = new PlayerPartyStorage(UUID.randomUUID());
        offline.setMegaItem(EnumMegaItem.MEGA_BRACELET, true);
        assertEquals(EnumMegaItem.MEGA_BRACELET, offline.getMegaItem());
        assertTrue(offline.needsSaving());
    }

    @Test
    void battleStartResetsDynamaxAndRetrievesMegaPokemon() {
        ServerPlayerEntity player = player();
        Pokemon mega = new Pokemon(CHARIZARD);
        // Only this Charizard is in its mega form; the other stays in its base form.
        mega.setForm(CHARIZARD.getForm("mega_x"));
        PixelmonEntity megaEntity = new PixelmonEntity(mega, player);
        PixelmonEntity dynamaxed = new PixelmonEntity(new Pokemon(CHARIZARD), player);
        megaEntity.setDynamaxScale(1f);
        dynamaxed.setDynamaxScale(1f);

        // The participant includes a wrapper with no entity, and the test passes only if that
        // wrapper is handled without an error.
        new BattleController(new PlayerParticipant(new PixelmonWrapper(megaEntity), new PixelmonWrapper(dynamaxed), new PixelmonWrapper(null), null));
        assertEquals(0f, megaEntity.getDynamaxScale());
        assertEquals(0f, dynamaxed.getDynamaxScale());
        // Only the mega Pokémon is retrieved, with the reason "FormChange"; the base-form one is
        // not retrieved at all.
        assertEquals("FormChange", megaEntity.getRetrieveReason());
        assertNull(dynamaxed.getRetrieveReason());
    }

    @Test
    void leavingTheWorldResetsDynamax() {
        PixelmonEntity entity = new PixelmonEntity(new Pokemon(CHARIZARD), player());
        entity.setDynamaxScale(1f);
        // Any retrieve is expected to clear the dynamax scale, here with the reason "Recall".
        entity.retrieve("Recall");
        assertEquals(0f, entity.getDynamaxScale());
    }
}
