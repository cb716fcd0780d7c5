// Stand-in for Minecraft 1.20.1 (com.mojang.blaze3d.platform.Window): written from the mod's callers.
package com.mojang.blaze3d.platform;

import java.io.IOException;
import net.minecraft.server.packs.PackResources;
import net.minecraftforge.fml.loading.ImmediateWindowHandler;
import org.lwjgl.glfw.Callbacks;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL;

/** The game window: its GLFW handle (0 when there is none), size, GUI scale and title. */
public final class Window implements AutoCloseable {
    private final long handle; private final int width, height;
    private int guiScaledWidth, guiScaledHeight;
    public Window(long handle, int width, int height) { this.handle = handle; this.width = width; this.height = height; m_85378_(1); }
    /** The game's window as Forge makes it (ImmediateWindowHandler), its GL context current on this thread; without one the game runs windowless. */
    public Window(int width, int height, String title) {
        this(ImmediateWindowHandler.setupMinecraftWindow(() -> width, () -> height, () -> title), width, height);
        if (handle != 0L) { GLFW.glfwMakeContextCurrent(handle); GL.createCapabilities(); }
    }
    public long m_85439_() { return handle; } // getWindow
    public int m_85441_() { return width; }
    public int m_85442_() { return height; }
    public int m_85445_() { return guiScaledWidth; }
    public int m_85446_() { return guiScaledHeight; }
    public int m_85385_(int wanted, boolean forceUnicode) { // calculateScale
        int scale = 1;
        while (scale != wanted && scale < width && scale < height && width / (scale + 1) >= 320 && height / (scale + 1) >= 240) scale++;
        if (forceUnicode && scale % 2 != 0) scale++;
        return scale;
    }
    public void m_85378_(double scale) { // setGuiScale
        int w = (int) (width / scale), h = (int) (height / scale);
        guiScaledWidth = width / scale > w ? w + 1 : w; guiScaledHeight = height / scale > h ? h + 1 : h;
    }
    public void m_85422_(String title) { if (handle != 0L) GLFW.glfwSetWindowTitle(handle, title); } // setTitle
    /** Vanilla reads its icons from the vanilla pack, which the stand-in does not have. */
    public void m_280655_(PackResources resources, IconSet icons) throws IOException {}
    @Override public void close() { if (handle != 0L) { Callbacks.glfwFreeCallbacks(handle); GLFW.glfwDestroyWindow(handle); } }
}
