/*
 * Sets a fixed title on the provider's early GLFW window and, except on macOS, an icon decoded
 * from a bundled PNG. The native window handle is read from the provider's private "window" field,
 * and a zero handle returns at once. Any failure is logged as a warning and startup continues. The
 * off-heap PNG copy and the decoded pixels are freed in finally when they were allocated.
 */
package com.syranor.bootstrap;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWImage;
import org.lwjgl.stb.STBImage;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.system.MemoryUtil;
import org.lwjgl.system.Platform;
import org.slf4j.LoggerFactory;

/** Applies the Project Horror Escape window title and icon to Forge's early window. */
final class EarlyWindowBranding {
  private EarlyWindowBranding() {}

  static void install(Object provider) {
    ByteBuffer encoded = null, pixels = null;
    try {
      Field windowField = provider.getClass().getDeclaredField("window");
      windowField.setAccessible(true);
      long window = windowField.getLong(provider);
      if (window == 0L) return;

      GLFW.glfwSetWindowTitle(window, "Project Horror Escape");
      // The window icon is not set on macOS.
      if (Platform.get() == Platform.MACOSX) return;

      try (InputStream input = EarlyWindowBranding.class.getResourceAsStream("/phe-startup/syranor-logo.png")) {
        if (input == null) throw new IOException("Missing Project Horror Escape window icon");
        byte[] png = input.readAllBytes();
        // STB decodes from native memory, so the bytes are copied off-heap.
        encoded = MemoryUtil.memAlloc(png.length).put(png).flip();
      }
      try (MemoryStack stack = MemoryStack.stackPush()) {
        var width = stack.mallocInt(1);
        var height = stack.mallocInt(1);
        // Asking for 4 channels gives RGBA pixels for the GLFW icon. The file's own channel count
        // goes to a scratch int.
        pixels = STBImage.stbi_load_from_memory(encoded, width, height, stack.mallocInt(1), 4);
        if (pixels == null) throw new IOException("Cannot decode window icon: " + STBImage.stbi_failure_reason());
        // The decoded pixels are released in the finally block below.
        var icon = GLFWImage.malloc(1, stack);
        icon.width(width.get(0)).height(height.get(0)).pixels(pixels);
        GLFW.glfwSetWindowIcon(window, icon);
      }
      LoggerFactory.getLogger("PHE-EARLY") .info("Project Horror Escape window title and cover icon installed");
    } catch (Exception | LinkageError error) {
      LoggerFactory.getLogger("PHE-EARLY") .warn("Could not apply early window branding; continuing Forge startup", error);
    } finally {
      if (pixels != null) STBImage.stbi_image_free(pixels);
      if (encoded != null) MemoryUtil.memFree(encoded);
    }
  }
}
