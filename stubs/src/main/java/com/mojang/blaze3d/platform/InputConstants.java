// Stand-in for Minecraft 1.20.1 (com.mojang.blaze3d.platform.InputConstants): written from the mod's callers.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public enum Type { KEYSYM, MOUSE }
}
