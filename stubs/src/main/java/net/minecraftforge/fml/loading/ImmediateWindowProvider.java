// Stand-in for Forge 47 (net.minecraftforge.fml.loading.ImmediateWindowProvider): the early loading display service.
package net.minecraftforge.fml.loading;

public interface ImmediateWindowProvider {
    String name();
    void initialize(String[] arguments);
}
