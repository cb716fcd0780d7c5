// Stand-in for Brigadier (com.mojang.brigadier.exceptions.SimpleCommandExceptionType): written from the mod's callers.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class SimpleCommandExceptionType implements CommandExceptionType {
    private final Message message;
    public SimpleCommandExceptionType(Message message) { this.message = message; }
    public CommandSyntaxException create() { return new CommandSyntaxException(this, message); }
    public CommandSyntaxException createWithContext(String input, int cursor) { return new CommandSyntaxException(this, message, input, cursor); }
    @Override public String toString() { return message.getString(); }
}
