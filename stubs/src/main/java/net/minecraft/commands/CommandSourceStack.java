// Stand-in for Minecraft 1.20.1 (net.minecraft.commands.CommandSourceStack).
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.*;
import java.util.*;
import java.util.function.Supplier;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private static final SimpleCommandExceptionType ERROR_NOT_PLAYER = new SimpleCommandExceptionType(Component.m_237115_("permissions.requires.player"));
    private final CommandSource source; private final Vec3 position; private final Level level; private final int permission;
    private final String textName; private final Component displayName; private final MinecraftServer server; private final Entity entity; private final boolean silent;
    /**
     * Minecraft's class has no such list. Here, every copy made by the permission and silence
     * methods shares this one list.
     */
    public final List<Component> messages; // feedback shown through this source (and its copies), oldest first
    public CommandSourceStack(CommandSource source, Vec3 position, Level level, int permission, String textName, Component displayName, MinecraftServer server, Entity entity) {
        this(source, position, level, permission, textName, displayName, server, entity, false, new ArrayList<>());
    }
    private CommandSourceStack(CommandSource source, Vec3 position, Level level, int permission, String textName, Component displayName, MinecraftServer server, Entity entity, boolean silent, List<Component> messages) {
        this.source = source; this.position = position; this.level = level; this.permission = permission; this.textName = textName;
        this.displayName = displayName; this.server = server; this.entity = entity; this.silent = silent; this.messages = messages;
    }
    public CommandSourceStack m_81325_(int permission) { return permission == this.permission ? this : new CommandSourceStack(source, position, level, permission, textName, displayName, server, entity, silent, messages); }
    public CommandSourceStack m_81324_() { return silent ? this : new CommandSourceStack(source, position, level, permission, textName, displayName, server, entity, true, messages); }
    public boolean m_6761_(int level) { return permission >= level; }
    public Vec3 m_81371_() { return position; }
    public ServerLevel m_81372_() { return (ServerLevel) level; }
    public Entity m_81373_() { return entity; }
    public MinecraftServer m_81377_() { return server; }
    public ServerPlayer m_81375_() throws CommandSyntaxException { if (entity instanceof ServerPlayer p) return p; throw ERROR_NOT_PLAYER.create(); }
    /**
     * Ignores broadcastToOps and the source's accepts-success check, both of which Minecraft
     * applies.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) { if (!silent) { Component c = message.get(); messages.add(c); source.m_213846_(c); } }
    /**
     * Skips the source's accepts-failure check that Minecraft makes.
     */
    public void m_81352_(Component message) {
        if (silent) return;
        Component c = message.m_6881_().m_130940_(ChatFormatting.RED); messages.add(c); source.m_213846_(c);
    }
}
