// Stand-in for Forge 47 (net.minecraftforge.registries.RegistryObject): a registered object, present once its RegisterEvent fired.
package net.minecraftforge.registries;

import java.util.Objects;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

/**
 * Stores DeferredRegister's value directly; Forge re-reads it from the registry.
 */
public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation name;
    private volatile T value;
    RegistryObject(ResourceLocation name) { this.name = name; }
    @Override public T get() { return Objects.requireNonNull(value, () -> "Registry Object not present: " + name); }
    public ResourceLocation getId() { return name; }
    void updateReference(T value) { this.value = value; }
}
