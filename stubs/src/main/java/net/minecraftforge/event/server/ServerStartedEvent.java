// Stand-in for Forge 47 (net.minecraftforge.event.server.ServerStartedEvent): server lifecycle, fired by the host.
package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;

public class ServerStartedEvent extends ServerLifecycleEvent { public ServerStartedEvent(MinecraftServer server) { super(server); } }
