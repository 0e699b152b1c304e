// Stand-in for the maker's library: a named command that registers itself with a dispatcher.
package de.norrerex.atlantis.command;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.command.CommandSource;

public interface AtlantisCommand {

    void register(CommandDispatcher<CommandSource> dispatcher);

    String getName();
}
