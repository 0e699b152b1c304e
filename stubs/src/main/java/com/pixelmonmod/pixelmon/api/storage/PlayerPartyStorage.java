// Stand-in for the Pokémon mod's PlayerPartyStorage: a player's party with its selected slot and mega item.
package com.pixelmonmod.pixelmon.api.storage;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.api.util.helpers.NetworkHelper;
import com.pixelmonmod.pixelmon.comm.packetHandlers.Packet;
import com.pixelmonmod.pixelmon.enums.EnumMegaItem;

import java.util.UUID;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;

public class PlayerPartyStorage extends PartyStorage {

    private int selectedSlot;
    private EnumMegaItem megaItem = EnumMegaItem.NONE;
    /** The owner while online; null otherwise. */
    ServerPlayerEntity player;

    public PlayerPartyStorage(UUID uuid) {
        super(uuid);
    }

    public void setSelectedSlot(int selectedSlot, boolean sendPacket) {
        this.selectedSlot = selectedSlot;
        if (sendPacket) this.sendClientUpdateSelectedPacket();
    }

    public void setMegaItem(EnumMegaItem megaItem, boolean giveChoice) {
        this.megaItem = megaItem;
    }

    public void sendClientUpdateSelectedPacket() {
        if (this.player != null) NetworkHelper.sendPacket(new SelectedSlotPacket(this.selectedSlot), this.player);
    }

    public ServerPlayerEntity getPlayer() {
        return this.player;
    }

    public EnumMegaItem getMegaItem() {
        return this.megaItem;
    }

    public Pokemon getSelectedPokemon() {
        return this.getAll()[this.selectedSlot];
    }

    public static class SelectedSlotPacket implements Packet {

        private final int slot;

        public SelectedSlotPacket(int slot) {
            this.slot = slot;
        }

        @Override
        public void encode(PacketBuffer buffer) {
            buffer.writeByte(this.slot);
        }
    }
}
