// Stand-in for Brigadier (com.mojang.brigadier.exceptions.CommandSyntaxException): written from the mod's callers.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    private final Message message; private final String input; private final int cursor;
    public CommandSyntaxException(CommandExceptionType type, Message message) { this(type, message, null, -1); }
    public CommandSyntaxException(CommandExceptionType type, Message message, String input, int cursor) {
        // Brigadier decides stack trace writing from a static flag that is on by default; this
        // stub always passes false, so its exceptions carry no stack trace.
        super(message.getString(), null, false, false);
        this.message = message; this.input = input; this.cursor = cursor;
    }
    @Override public String getMessage() { String context = getContext(); return context == null ? message.getString() : message.getString() + " at position " + cursor + ": " + context; }
    /** Up to ten characters before the error, then the marker. */
    public String getContext() {
        if (input == null || cursor < 0) return null;
        int at = Math.min(input.length(), cursor);
        return (at > 10 ? "..." : "") + input.substring(Math.max(0, at - 10), at) + "<--[HERE]";
    }
}
