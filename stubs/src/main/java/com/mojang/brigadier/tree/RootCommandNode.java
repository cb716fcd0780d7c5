// Stand-in for Brigadier (com.mojang.brigadier.tree.RootCommandNode): written from the mod's callers.
package com.mojang.brigadier.tree;

public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() { super(null, s -> true); }
    @Override public String getName() { return ""; }
    @Override public String toString() { return "<root>"; }
}
