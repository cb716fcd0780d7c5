// Stand-in for Minecraft 1.20.1 (net.minecraft.gametest.framework.GameTestAssertException): written from the mod's callers.
package net.minecraft.gametest.framework;

public class GameTestAssertException extends RuntimeException {
    public GameTestAssertException(String message) { super(message); }
}
