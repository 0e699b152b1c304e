/*
 * Overwrites two PlayerPartyStorage setters so that changing either the selected slot or the mega
 * item also calls MoveSkills.update with the player, the selected Pokémon and the mega item. The
 * shadowed fields and methods give direct access to the target class's private state. Each setter
 * writes its field before calling update, so the getters used there already see the new value.
 */
package de.norrerex.megaevolve.mixin;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.api.storage.PartyStorage;
import com.pixelmonmod.pixelmon.api.storage.PlayerPartyStorage;
import com.pixelmonmod.pixelmon.api.util.helpers.NetworkHelper;
import com.pixelmonmod.pixelmon.comm.packetHandlers.clientStorage.UpdateClientPlayerDataPacket;
import com.pixelmonmod.pixelmon.enums.EnumMegaItem;
import com.pixelmonmod.pixelmon.listener.EntityPlayerExtension;

import de.norrerex.megaevolve.moveskill.MoveSkills;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.entity.player.ServerPlayerEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(PlayerPartyStorage.class)
public abstract class PlayerPartyStorageMixin extends PartyStorage {
    @Shadow(remap = false) private int selectedSlot;
    @Shadow(remap = false) private EnumMegaItem megaItem;

    @Shadow(remap = false) public abstract void sendClientUpdateSelectedPacket();
    @Shadow(remap = false) public abstract @Nullable ServerPlayerEntity getPlayer();
    @Shadow(remap = false) public abstract EnumMegaItem getMegaItem();
    @Shadow(remap = false) public abstract Pokemon getSelectedPokemon();

    public PlayerPartyStorageMixin(UUID uuid) {
        super(uuid);
    }

    @Overwrite(remap = false)
    public void setSelectedSlot(int selectedSlot, boolean sendPacket) {
        // An out-of-range index or an empty slot falls back to 0. For example, if getAll() has
        // length 6, index 6 or -1 becomes 0. Slot 0 itself is not checked for null.
        if (selectedSlot < 0 || this.getAll().length <= selectedSlot || this.getAll()[selectedSlot] == null) {
            selectedSlot = 0;
        }

        this.selectedSlot = selectedSlot;
        // This runs after the field is assigned so that getSelectedPokemon reads the new slot.
        // getPlayer may be null and is passed through unchanged.
        MoveSkills.update(this.getPlayer(), this.getSelectedPokemon(), this.getMegaItem());
        if (sendPacket) {
            this.sendClientUpdateSelectedPacket();
        }
    }

    @Overwrite(remap = false)
    public void setMegaItem(EnumMegaItem megaItem, boolean giveChoice) {
        this.megaItem = megaItem;
        // The client packet and the player extension update need an online player. With no player,
        // only the field, the move-skill update and the save flag change.
        if (this.getPlayer() != null) {
            if (giveChoice) {
                NetworkHelper.sendPacket(new UpdateClientPlayerDataPacket(this.megaItem), this.getPlayer());
            }
            EntityPlayerExtension.updatePlayerMegaItem(this.getPlayer(), this.megaItem);
        }
        MoveSkills.update(this.getPlayer(), this.getSelectedPokemon(), this.getMegaItem());
        // Flags the storage so the new mega item gets persisted.
        this.setNeedsSaving();
    }
}
