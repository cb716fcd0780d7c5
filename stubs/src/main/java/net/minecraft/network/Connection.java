// Stand-in for Minecraft 1.20.1 (net.minecraft.network.Connection).
package net.minecraft.network;

import net.minecraft.network.protocol.PacketFlow;

public class Connection {
    /**
     * Discards the flow, which Minecraft keeps.
     */
    public Connection(PacketFlow receiving) { }
}
