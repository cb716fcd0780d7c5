// Stand-in for Minecraft 1.20.1 (net.minecraft.client.player.LocalPlayer): written from the mod's callers.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;

/** The player this client controls. */
public class LocalPlayer extends AbstractClientPlayer {
    public final ClientPacketListener f_108617_; // connection
    public LocalPlayer(Minecraft minecraft, ClientLevel level, ClientPacketListener connection, GameProfile profile) {
        super(level, profile); f_108617_ = connection;
    }
    /** Asks the server to respawn this player. */
    public void m_7583_() { f_108617_.respawn(); } // respawn
}
