/*
 * Test helpers used by every test class. start removes any old config file, optionally writes a
 * new one, runs the mod loader while standard output is captured, and returns the captured text.
 * The other helpers build species, players and Pokémon, and find a skill among those the mod
 * built. They also replay the register packets a player received: each packet is encoded and its
 * bytes are read back as a length-prefixed id followed by the unregister flag.
 */
package de.norrerex.megaevolve;

import com.pixelmonmod.pixelmon.api.moveskills.MoveSkill;
import com.pixelmonmod.pixelmon.api.pokemon.species.Species;
import com.pixelmonmod.pixelmon.api.pokemon.species.Stats;
import com.pixelmonmod.pixelmon.api.util.helpers.NetworkHelper;
import com.pixelmonmod.pixelmon.comm.packetHandlers.Packet;
import com.pixelmonmod.pixelmon.comm.packetHandlers.moveskills.RegisterMoveSkillPacket;
import com.pixelmonmod.pixelmon.items.ItemHeld;

import de.norrerex.megaevolve.moveskill.MoveSkills;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.javafmlmod.ModLoader;

/** Starts the mod as Forge does, in the test's game folder, and reads what reached a player. */
final class Game {

    /**
     * The path is relative, so it resolves against the working directory the tests run in.
     */
    static final Path CONFIG = Paths.get("config", "megaevolve", "config.json");
    static final ItemHeld CHARIZARDITE_X = new ItemHeld();
    /**
     * Shared by several test classes: a base form "" with a mega form "mega_x" tied to
     * CHARIZARDITE_X, plus a gigantamax form "gmax".
     */
    static final Species CHARIZARD = new Species("Charizard", new Stats("", false)
        .withMegaForm(new Stats("mega_x", true), CHARIZARDITE_X).withGigantamaxForm(new Stats("gmax", true)));

    private Game() {
    }

    /** Writes config.json (null leaves none, so the defaults are written), loads the mod, returns what it printed. */
    static String start(String config) throws Exception {
        // Deleting first stops a config written by an earlier test class's start from carrying
        // over into this one.
        Files.deleteIfExists(CONFIG);
        if (config != null) {
            // Files.write does not create missing parent folders, so config/megaevolve must exist
            // first.
            Files.createDirectories(CONFIG.getParent());
            Files.write(CONFIG, config.getBytes(StandardCharsets.UTF_8));
        }
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush makes each println reach the byte buffer at once, so nothing is lost when the
        // original stream is put back.
        System.setOut(new PrintStream(printed, true));
        try {
            ModLoader.loadMods();
        } finally {
            // Restored in finally so output after a failed load still reaches the console.
            System.setOut(out);
        }
        // Decoded with the platform's default charset, the same one the PrintStream used to
        // encode.
        return printed.toString();
    }

    static Species species(String name, String... forms) {
        // Every form is built as a non-mega Stats. For example, species("Castform", "", "ice")
        // gives a species with a base form "" and an "ice" form.
        return new Species(name, Arrays.stream(forms).map(form -> new Stats(form, false)).toArray(Stats[]::new));
    }

    /** The skill of that id among those the mod built. */
    static MoveSkill skill(String id) {
        return MoveSkills.getMoveSkills().stream().map(MoveSkills.MoveSkillWrapper::getMoveSkill)
            .filter(moveSkill -> moveSkill.id.equals(id)).findFirst().get();
    }

    static ServerPlayerEntity player() {
        // A random UUID keeps each player's received packets apart from those of every other
        // player made in the same run.
        return new ServerPlayerEntity(UUID.randomUUID());
    }

    static ByteBuf encode(Packet packet) {
        // A fresh unpooled buffer starts with its reader index at 0, so callers read the packet
        // from its first byte.
        ByteBuf buf = Unpooled.buffer();
        packet.encode(new PacketBuffer(buf));
        return buf;
    }

    static String readString(ByteBuf buf) {
        // The first byte is the length and the UTF-8 bytes follow. For example, "relic_song" is
        // the byte 10 followed by 10 bytes.
        return buf.readCharSequence(buf.readByte(), StandardCharsets.UTF_8).toString();
    }

    static long received(ServerPlayerEntity player, Class<?> type) {
        // isInstance also counts subclasses of the given type.
        return NetworkHelper.getReceived(player).stream().filter(type::isInstance).count();
    }

    /** The skills a player holds after every register and unregister packet that reached them. */
    static Set<String> heldSkills(ServerPlayerEntity player) {
        // A TreeSet gives a stable order in failure messages; assertEquals against a HashSet still
        // compares by content.
        Set<String> held = new TreeSet<>();
        for (Packet packet : NetworkHelper.getReceived(player)) {
            // Every other packet a player received is ignored here.
            if (!(packet instanceof RegisterMoveSkillPacket)) continue;
            ByteBuf buf = encode(packet);
            String id = readString(buf);
            // Packets are replayed in the order received. For example, a register then an
            // unregister of relic_song leaves it absent, and a later register adds it back.
            if (buf.readBoolean()) held.remove(id); else held.add(id);
        }
        return held;
    }
}
