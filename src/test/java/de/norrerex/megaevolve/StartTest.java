/*
 * Checks how the mod starts up: the messages it prints while loading, and that its listeners react
 * to events posted on the Pokémon mod's bus and on Forge's bus. It also checks that the mod
 * refuses to start when no de.norrerex.atlantis class can be loaded, that a first start writes a
 * default config file, and that permission nodes gate the skills. printed holds the output of the
 * single start run before all tests.
 */
package de.norrerex.megaevolve;

import static de.norrerex.megaevolve.Game.player;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pixelmonmod.pixelmon.Pixelmon;
import com.pixelmonmod.pixelmon.api.events.PokemonSendOutEvent;
import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.api.util.helpers.NetworkHelper;
import com.pixelmonmod.pixelmon.entities.pixelmon.PixelmonEntity;

import de.norrerex.megaevolve.config.Settings;

import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityLeaveWorldEvent;
import net.minecraftforge.server.permission.PermissionAPI;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StartTest {

    private static String printed;

    @BeforeAll
    static void start() throws Exception {
        // Null means no config file exists, so the defaults get written.
        printed = Game.start(null);
    }

    @Test
    void startLogsAndRegistersEventsOnBothBuses() {
        // The captured output is the failure message, so a failed check shows what was actually
        // printed.
        assertTrue(printed.contains("MegaEvolve starting initialization."), printed);
        assertTrue(printed.contains("MegaEvolve initialized successfully."), printed);

        ServerPlayerEntity player = player();
        Pixelmon.EVENT_BUS.post(new PokemonSendOutEvent.Post(player, new Pokemon(Game.CHARIZARD)));
        // Any packet reaching the player proves a listener handled the send-out event on the
        // Pokémon mod's bus.
        assertFalse(NetworkHelper.getReceived(player).isEmpty());

        PixelmonEntity entity = new PixelmonEntity(new Pokemon(Game.CHARIZARD), player);
        entity.setDynamaxScale(1f);
        // Leaving the world is posted on Forge's bus, and the listener there must clear the scale.
        MinecraftForge.EVENT_BUS.post(new EntityLeaveWorldEvent(entity));
        assertEquals(0f, entity.getDynamaxScale());
    }

    @Test
    void withoutTheLibraryTheModRefusesToStart() {
        // The folder or jar the mod's classes were loaded from.
        URL modClasses = MegaEvolve.class.getProtectionDomain().getCodeSource().getLocation();
        // Mod classes are defined again by this loader instead of coming from the parent. Every
        // de.norrerex.atlantis class fails to load, and all other classes are delegated.
        ClassLoader withoutLibrary = new URLClassLoader(new URL[] {modClasses}, StartTest.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (name.startsWith("de.norrerex.atlantis.")) throw new ClassNotFoundException(name);
                if (!name.startsWith("de.norrerex.megaevolve.")) return super.loadClass(name, resolve);
                // Holding the class-loading lock and checking findLoadedClass first stops the same
                // class being defined twice, which would throw LinkageError.
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    return loaded != null ? loaded : findClass(name);
                }
            }
        };
        // newInstance wraps anything the constructor throws in InvocationTargetException, so the
        // real error is its cause.
        InvocationTargetException thrown = assertThrows(InvocationTargetException.class,
            () -> withoutLibrary.loadClass(MegaEvolve.class.getName()).getConstructor().newInstance());
        // Comparing by simple name avoids depending on which loader defined the exception class.
        assertEquals("AtlantisNotFoundException", thrown.getCause().getClass().getSimpleName());
        // The message must point players to where the missing library can be downloaded.
        assertTrue(thrown.getCause().getMessage().contains("curseforge.com/minecraft/mc-mods/atlantis-api"));
    }

    @Test
    void firstStartWritesTheDefaultSettings() throws Exception {
        // Getting the instance makes sure the settings were loaded and the file exists before it
        // is read.
        Settings.getInstance();
        JsonObject config = JsonParser.parseString(new String(Files.readAllBytes(Game.CONFIG), StandardCharsets.UTF_8)).getAsJsonObject();
        // The defaults hold exactly 40 entries.
        assertEquals(40, config.size());
        for (Map.Entry<String, JsonElement> entry : config.entrySet()) {
            if (entry.getKey().endsWith("Permission")) {
                assertEquals("", entry.getValue().getAsString(), entry.getKey());
            } else {
                // Every non-permission key defaults to true except terastalSkill and stellarSkill,
                // which default to false.
                assertEquals(!entry.getKey().matches("terastalSkill|stellarSkill"), entry.getValue().getAsBoolean(), entry.getKey());
            }
        }
    }

    @Test
    void anEmptyNodeLetsEveryPlayerPassAndASetNodeOnlyItsHolders() {
        ServerPlayerEntity holder = player();
        ServerPlayerEntity other = player();
        // With the default empty node, a player with no grants still passes.
        assertTrue(Settings.canMegaEvolve(other));

        Settings.getInstance().setMegaEvolveSkillPermission("megaevolve.skill.mega");
        PermissionAPI.grant(holder, "megaevolve.skill.mega");
        assertTrue(Settings.canMegaEvolve(holder));
        assertFalse(Settings.canMegaEvolve(other));
        // Settings is a shared singleton, so the node is reset to keep later tests in this run on
        // the default.
        Settings.getInstance().setMegaEvolveSkillPermission("");
    }
}
