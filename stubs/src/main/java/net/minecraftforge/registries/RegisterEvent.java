// Stand-in for Forge 47 (net.minecraftforge.registries.RegisterEvent): posted on each mod bus once per registry, in ForgeRegistries.all() order.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class RegisterEvent extends Event implements IModBusEvent {
    private final IForgeRegistry<?> registry;
    public RegisterEvent(IForgeRegistry<?> registry) { this.registry = registry; }
    public ResourceKey<? extends Registry<?>> getRegistryKey() { return ResourceKey.m_135788_(registry.getRegistryName()); }
    public IForgeRegistry<?> getForgeRegistry() { return registry; }
}
