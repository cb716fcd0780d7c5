/*
 * Sets the game window's native icon from a PNG on the classpath. applyIcon reads the file into
 * native memory, decodes it to RGBA with STB and hands it to GLFW, and on any failure it logs a
 * warning and returns false.
 */
package com.syranor.client;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWImage;
import org.lwjgl.stb.STBImage;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.system.MemoryUtil;
import org.lwjgl.system.Platform;
import org.slf4j.LoggerFactory;

/** Applies the Project Horror Escape cover as the native GLFW window icon. */
public final class WindowBranding {
	public static final String TITLE = "Project Horror Escape";

	private WindowBranding() {}

	/** Returns whether the icon was installed; skipped on macOS. */
	public static boolean applyIcon(long window) {
		// No icon is set for a null window handle or on macOS.
		if (window == MemoryUtil.NULL || Platform.get() == Platform.MACOSX) {
			return false;
		}
		ByteBuffer resource = null;
		ByteBuffer image = null;
		try {
			try (InputStream in = WindowBranding.class.getResourceAsStream("/syranor-logo.png")) {
				if (in == null) {
					throw new IOException("Missing Project Horror Escape window icon");
				}
				byte[] bytes = in.readAllBytes();
				// The bytes go into a natively allocated buffer for STB, flipped so that reading
				// starts at the first byte.
				resource = MemoryUtil.memAlloc(bytes.length).put(bytes).flip();
			}
			try (MemoryStack stack = MemoryStack.stackPush()) {
				IntBuffer widthBuffer = stack.mallocInt(1);
				IntBuffer heightBuffer = stack.mallocInt(1);
				IntBuffer channels = stack.mallocInt(1);
				// The final 4 forces four channels per pixel whatever the file holds, which
				// matches the RGBA layout given to GLFW.
				image = STBImage.stbi_load_from_memory(resource, widthBuffer, heightBuffer, channels, 4);
				if (image == null) {
					throw new IOException("Cannot decode window icon: " + STBImage.stbi_failure_reason());
				}
				GLFWImage.Buffer icon = GLFWImage.malloc(1, stack);
				icon.width(widthBuffer.get(0)).height(heightBuffer.get(0)).pixels(image);
				GLFW.glfwSetWindowIcon(window, icon);
			}
			LoggerFactory.getLogger("PHE-WINDOW")
					.info("Project Horror Escape cover installed as the game window icon");
			return true;
		} catch (Exception | LinkageError e) {
			LoggerFactory.getLogger("PHE-WINDOW").warn("Could not apply cover icon; retaining the default window icon", e);
			return false;
		} finally {
			// Both native buffers are freed here after success and failure alike, and the stack
			// buffers are released when their block ends.
			if (image != null) {
				STBImage.stbi_image_free(image);
			}
			if (resource != null) {
				MemoryUtil.memFree(resource);
			}
		}
	}
}
