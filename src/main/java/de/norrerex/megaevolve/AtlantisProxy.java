/*
 * Keeps the mod's shared Atlantis state in static fields: a config proxy bound to the "megaevolve"
 * ID and a map from command name to command. Registering a command first attaches it to the
 * dispatcher and then records it by name, so a second command with the same name replaces the
 * earlier map entry.
 */
package de.norrerex.megaevolve;

import com.google.common.collect.Maps;
import com.mojang.brigadier.CommandDispatcher;

import de.norrerex.atlantis.command.AtlantisCommand;
import de.norrerex.atlantis.file.AtlantisConfigProxy;
import de.norrerex.atlantis.trident.Trident;

import java.util.Map;

import net.minecraft.command.CommandSource;

public class AtlantisProxy {

    private static final AtlantisConfigProxy.Impl CONFIG = AtlantisConfigProxy.of("megaevolve");
    private static final Map<String, AtlantisCommand> COMMANDS = Maps.newHashMap();

    private AtlantisProxy() {
        throw new IllegalStateException("Cannot instantiate this class");
    }

    public static void registerModLoadingContext() {
        Trident.registerModLoadingContext();
    }

    public static AtlantisConfigProxy.Impl getConfig() {
        return CONFIG;
    }

    /**
     * Returns the live map itself, so any additions made by callers are seen by every later
     * caller.
     */
    public static Map<String, AtlantisCommand> getCommands() {
        return COMMANDS;
    }

    private static void registerCommand(CommandDispatcher<CommandSource> dispatcher, AtlantisCommand command) {
        command.register(dispatcher);
        getCommands().put(command.getName(), command);
    }

}
