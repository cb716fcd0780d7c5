// Stand-in for Forge 47 (net.minecraftforge.client.event.RegisterShadersEvent): mod-bus registration of shader instances.
package net.minecraftforge.client.event;

import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class RegisterShadersEvent extends Event implements IModBusEvent {
    private final ResourceProvider resourceProvider;
    private final Map<ShaderInstance, Consumer<ShaderInstance>> shaders;
    public RegisterShadersEvent(ResourceProvider resourceProvider, Map<ShaderInstance, Consumer<ShaderInstance>> shaders) { this.resourceProvider = resourceProvider; this.shaders = shaders; }
    public ResourceProvider getResourceProvider() { return resourceProvider; }
    /**
     * Keyed by instance, so a repeat replaces its callback; Forge keeps every pair in a list.
     */
    public void registerShader(ShaderInstance shaderInstance, Consumer<ShaderInstance> onLoaded) { shaders.put(shaderInstance, onLoaded); }
}
