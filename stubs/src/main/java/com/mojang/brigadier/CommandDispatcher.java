// Stand-in for Brigadier (com.mojang.brigadier.CommandDispatcher): written from the mod's callers.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

/** Space-separated literal commands: each word must name a child the source may use. */
public class CommandDispatcher<S> {
    private static final SimpleCommandExceptionType UNKNOWN = new SimpleCommandExceptionType(new LiteralMessage("Unknown or incomplete command, see below for error"));
    private static final SimpleCommandExceptionType INCORRECT = new SimpleCommandExceptionType(new LiteralMessage("Incorrect argument for command"));
    private final RootCommandNode<S> root;
    public CommandDispatcher(RootCommandNode<S> root) { this.root = root; }
    public CommandDispatcher() { this(new RootCommandNode<>()); }
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) { LiteralCommandNode<S> node = command.build(); root.addChild(node); return node; }
    public RootCommandNode<S> getRoot() { return root; }
    /**
     * Matches only literal words split at spaces; Brigadier also parses argument nodes, quoted
     * strings and redirects, and this stub does none of these.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        CommandNode<S> node = root; int cursor = 0;
        while (cursor < input.length()) {
            int end = input.indexOf(' ', cursor); if (end < 0) end = input.length();
            CommandNode<S> child = node.getChild(input.substring(cursor, end));
            if (child == null || !child.canUse(source)) throw (node == root ? UNKNOWN : INCORRECT).createWithContext(input, cursor);
            node = child; cursor = end < input.length() ? end + 1 : end;
        }
        if (node == root || node.getCommand() == null) throw UNKNOWN.createWithContext(input, cursor);
        return node.getCommand().run(new CommandContext<>(source, input));
    }
}
