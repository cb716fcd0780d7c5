// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.narration.NarratableEntry): written from the mod's callers.
package net.minecraft.client.gui.narration;

/** Marks what the narrator could read; the stand-in has no narrator. */
public interface NarratableEntry {}
