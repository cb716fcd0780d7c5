// Stand-in for Minecraft 1.20.1 (com.mojang.blaze3d.platform.NativeImage): written from the mod's callers.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

/** An RGBA image kept as int pixels packed ABGR (vanilla's little-endian RGBA). */
public final class NativeImage implements AutoCloseable {
    private final int width, height; private int[] pixels;
    /**
     * This stub ignores useCalloc, and pixels always start at zero; in vanilla, false leaves the
     * native memory uncleared.
     */
    public NativeImage(int width, int height, boolean useCalloc) {
        if (width <= 0 || height <= 0) throw new IllegalArgumentException("Invalid texture size: " + width + "x" + height);
        this.width = width; this.height = height; pixels = new int[width * height];
    }
    public static NativeImage m_85058_(InputStream in) throws IOException { // read
        BufferedImage image = ImageIO.read(in);
        if (image == null) throw new IOException("Could not load image: unsupported or empty image data");
        NativeImage result = new NativeImage(image.getWidth(), image.getHeight(), false);
        for (int y = 0; y < result.height; y++) for (int x = 0; x < result.width; x++) result.pixels[y * result.width + x] = swap(image.getRGB(x, y));
        return result;
    }
    private static int swap(int c) { return c & 0xFF00FF00 | c >> 16 & 0xFF | (c & 0xFF) << 16; } // ARGB <-> ABGR
    public int m_84982_() { return width; }
    public int m_85084_() { return height; }
    private int index(int x, int y) {
        if (pixels == null) throw new IllegalStateException("Image is not allocated.");
        if (x < 0 || y < 0 || x >= width || y >= height) throw new IllegalArgumentException(String.format("(%s, %s) outside of image bounds (%s, %s)", x, y, width, height));
        return y * width + x;
    }
    public int m_84985_(int x, int y) { return pixels[index(x, y)]; } // getPixelRGBA
    public void m_84988_(int x, int y, int abgr) { pixels[index(x, y)] = abgr; } // setPixelRGBA
    /**
     * Only drops the array here, whereas vanilla frees the native memory.
     */
    @Override public void close() { pixels = null; }
}
