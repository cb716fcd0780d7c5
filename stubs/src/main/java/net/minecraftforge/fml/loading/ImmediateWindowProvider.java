// Stand-in for Forge 47 (net.minecraftforge.fml.loading.ImmediateWindowProvider): the early loading display service.
package net.minecraftforge.fml.loading;

import java.util.function.IntSupplier;
import java.util.function.Supplier;

public interface ImmediateWindowProvider {
    void initialize(String[] arguments);
    /** The game's window: the provider's own, handed over, or a new one. */
    long setupMinecraftWindow(IntSupplier width, IntSupplier height, Supplier<String> title);
}
