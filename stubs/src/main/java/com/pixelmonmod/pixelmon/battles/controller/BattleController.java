// Stand-in for the Pokémon mod's BattleController: a battle between players, started when it is made.
package com.pixelmonmod.pixelmon.battles.controller;

import com.pixelmonmod.pixelmon.Pixelmon;
import com.pixelmonmod.pixelmon.api.events.battles.BattleStartedEvent;
import com.pixelmonmod.pixelmon.battles.controller.participants.PlayerParticipant;

import java.util.Arrays;
import java.util.List;

public class BattleController {

    private final List<PlayerParticipant> players;

    public BattleController(PlayerParticipant... players) {
        this.players = Arrays.asList(players);
        Pixelmon.EVENT_BUS.post(new BattleStartedEvent.Post(this));
    }

    public List<PlayerParticipant> getPlayers() {
        return this.players;
    }
}
