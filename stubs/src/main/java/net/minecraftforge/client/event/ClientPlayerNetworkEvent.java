// Stand-in for Forge 47 (net.minecraftforge.client.event.ClientPlayerNetworkEvent): the local player leaving a world.
package net.minecraftforge.client.event;

import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.eventbus.api.Event;

public class ClientPlayerNetworkEvent extends Event {
    /**
     * The player is dropped here, while Forge keeps it for getPlayer.
     */
    protected ClientPlayerNetworkEvent(LocalPlayer player) { }
    public static class LoggingOut extends ClientPlayerNetworkEvent { public LoggingOut(LocalPlayer player) { super(player); } }
}
