// Stand-in for the Pokémon mod's BattleStartedEvent: posted when a battle starts.
package com.pixelmonmod.pixelmon.api.events.battles;

import com.pixelmonmod.pixelmon.battles.controller.BattleController;

import net.minecraftforge.eventbus.api.Event;

public abstract class BattleStartedEvent extends Event {

    private final BattleController battleController;

    protected BattleStartedEvent(BattleController battleController) {
        this.battleController = battleController;
    }

    public BattleController getBattleController() {
        return this.battleController;
    }

    public static class Post extends BattleStartedEvent {

        public Post(BattleController battleController) {
            super(battleController);
        }
    }
}
