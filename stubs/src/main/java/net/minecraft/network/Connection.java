// Stand-in for Minecraft 1.20.1 (net.minecraft.network.Connection).
package net.minecraft.network;

import net.minecraft.network.protocol.PacketFlow;

public class Connection {
    private final PacketFlow receiving;
    public Connection(PacketFlow receiving) { this.receiving = receiving; }
    public PacketFlow m_178313_() { return receiving; }
}
