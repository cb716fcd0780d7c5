// Stand-in for Forge 47 (net.minecraftforge.client.settings.IKeyConflictContext): when a key mapping is active.
package net.minecraftforge.client.settings;

public interface IKeyConflictContext {
    boolean isActive();
}
