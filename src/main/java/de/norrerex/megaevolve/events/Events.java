/*
 * Reacts to events on both the Forge and Pixelmon buses. When a Pokémon is sent out, it refreshes
 * move skills from the owner's party mega item. At battle start, it zeroes the dynamax scale of
 * each player participant's Pokémon and recalls those that are mega-evolved. Any Pixelmon entity
 * leaving the world has its dynamax scale zeroed.
 */
package de.norrerex.megaevolve.events;

import com.pixelmonmod.pixelmon.Pixelmon;
import com.pixelmonmod.pixelmon.api.events.PokemonSendOutEvent;
import com.pixelmonmod.pixelmon.api.events.battles.BattleStartedEvent;
import com.pixelmonmod.pixelmon.api.storage.StorageProxy;
import com.pixelmonmod.pixelmon.battles.controller.participants.PixelmonWrapper;
import com.pixelmonmod.pixelmon.battles.controller.participants.PlayerParticipant;
import com.pixelmonmod.pixelmon.entities.pixelmon.PixelmonEntity;

import de.norrerex.megaevolve.moveskill.MoveSkills;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityLeaveWorldEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class Events {

    public Events() {
        // Handlers fire only after an instance is built. Both buses are needed because the
        // send-out and battle events are Pixelmon events, while the leave-world event is Forge's.
        MinecraftForge.EVENT_BUS.register(this);
        Pixelmon.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onSendOut(PokemonSendOutEvent.Post event) {
        MoveSkills.update(event.getPlayer(), event.getPokemon(), StorageProxy.getParty(event.getPlayer()).getMegaItem());
    }

    @SubscribeEvent
    public void onStartBattle(BattleStartedEvent.Post event) {
        for (PlayerParticipant pp : event.getBattleController().getPlayers()) {
            for (PixelmonWrapper pw : pp.allPokemon) {
                // Empty participant slots and Pokémon with no spawned entity are skipped, since
                // both steps below act on the entity.
                if (pw == null || pw.entity == null) continue;
                pw.entity.setDynamaxScale(0f);
                if (pw.entity.getPokemon().isMega()) pw.entity.retrieve("FormChange");
            }
        }
    }

    @SubscribeEvent
    public void onRetrieve(EntityLeaveWorldEvent event) {
        if (event.getEntity() instanceof PixelmonEntity) ((PixelmonEntity) event.getEntity()).setDynamaxScale(0f);
    }
}
