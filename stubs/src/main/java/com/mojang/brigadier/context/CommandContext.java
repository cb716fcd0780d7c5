// Stand-in for Brigadier (com.mojang.brigadier.context.CommandContext): written from the mod's callers.
package com.mojang.brigadier.context;

public class CommandContext<S> {
    private final S source;
    public CommandContext(S source, String input) { this.source = source; }
    public S getSource() { return source; }
}
