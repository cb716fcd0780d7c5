// Stand-in for Forge 47 (net.minecraftforge.client.event.RegisterKeyMappingsEvent): mod-bus registration of key mappings.
package net.minecraftforge.client.event;

import java.util.List;
import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class RegisterKeyMappingsEvent extends Event implements IModBusEvent {
    private final List<KeyMapping> keys;
    public RegisterKeyMappingsEvent(List<KeyMapping> keys) { this.keys = keys; }
    /**
     * Appends to a list, not the game's options.
     */
    public void register(KeyMapping key) { keys.add(key); }
}
