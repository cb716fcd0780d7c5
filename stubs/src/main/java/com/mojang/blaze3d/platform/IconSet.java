// Stand-in for Minecraft 1.20.1 (com.mojang.blaze3d.platform.IconSet): written from the mod's callers.
package com.mojang.blaze3d.platform;

public enum IconSet { RELEASE }
