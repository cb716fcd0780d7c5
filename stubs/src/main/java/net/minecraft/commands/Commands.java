// Stand-in for Minecraft 1.20.1 (net.minecraft.commands.Commands).
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;
import net.minecraft.server.commands.HostCommands;

public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) { return LiteralArgumentBuilder.literal(name); }
    public CommandDispatcher<CommandSourceStack> m_82094_() { return dispatcher; }
    // runs a typed command ("/" optional) and reports failures to the source, as the chat/console path does
    public int m_230957_(CommandSourceStack source, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command; String[] words = line.trim().split("\\s+");
        // Unlike Minecraft, a first word listed in HostCommands.NAMES that has no registered node
        // goes to HostCommands.run instead of the dispatcher.
        try { return HostCommands.NAMES.contains(words[0]) && dispatcher.getRoot().getChild(words[0]) == null ? HostCommands.run(source, words) : dispatcher.execute(line, source); }
        catch (CommandSyntaxException e) { source.m_81352_(Component.m_237113_(e.getMessage())); return 0; }
        catch (RuntimeException e) { source.m_81352_(Component.m_237113_("An unexpected error occurred trying to execute that command: " + e)); return 0; }
    }
}
