// Stand-in for Minecraft 1.20.1 (net.minecraft.client.multiplayer.ClientPacketListener): written from the mod's callers.
package net.minecraft.client.multiplayer;

/** The client's connection to its server; the host links it to the server it runs (no protocol). */
public class ClientPacketListener {
    private boolean open = true;
    public boolean isOpen() { return open; }
    public void disconnect() { open = false; }
}
