// Stand-in for Brigadier's CommandDispatcher: the type that commands register with.
package com.mojang.brigadier;

public class CommandDispatcher<S> {
}
