/*
 * Loads a looping animation for the guide: m_5944_ reads a JSON layout and numbered PNG sprite
 * sheets, and m_5787_ uploads them as DynamicTextures and publishes them through static fields
 * that draw reads. If any step fails, the loaded images are closed and layout stays null. draw
 * then returns false, and the log messages state that a still image is shown instead.
 */
package com.syranor.client;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.NativeImage;
import com.syranor.PHE;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

/** Loads the guide video sprite sheets and draws the frame for the current time. */
final class GuideAnimation extends SimplePreparableReloadListener<GuideAnimation.Decoded> {
	/**
	 * Frames fill each sheet row by row, columns × rows cells per sheet.
	 */
	record Layout(int width, int height, int frames, int fps, int columns, int rows, int sheets) {
		int perSheet() { return columns * rows; }
		int sheetWidth() { return width * columns; }
		int sheetHeight() { return height * rows; }
		void validate() {
			// Rejects layouts outside the fixed size bounds or whose sheet count does not match the frame count.
			if (width < 1 || width > 1_024 || height < 1 || height > 1_024 || frames < 1 || frames > 240
					|| fps < 1 || fps > 60 || columns < 1 || columns > 4 || rows < 1 || rows > 8 || sheets < 1 || sheets > 32
					|| sheetWidth() > 4096 || sheetHeight() > 4096 || sheets != (frames + perSheet() - 1) / perSheet()
					|| (long) sheetWidth() * sheetHeight() * sheets > 24_000_000L)
				throw new IllegalArgumentException("Invalid or excessive guide animation layout");
		}
	}
	record Decoded(Layout layout, List<NativeImage> images) {}

	/**
	 * These fields are static and shared between reload and draw. A startedAt of 0 means the clock
	 * starts at the first draw after a reload.
	 */
	private static List<ResourceLocation> textures = List.of(); private static Layout layout; private static long startedAt;
	@Override protected Decoded m_5944_(ResourceManager resources, ProfilerFiller profiler) {
		List<NativeImage> images = new ArrayList<>();
		try (InputStreamReader reader = new InputStreamReader(resources.m_215595_(PHE.id("textures/guide/capture/animation.json")), StandardCharsets.UTF_8)) {
			JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
			Layout parsed = new Layout(json.get("width").getAsInt(), json.get("height").getAsInt(), json.get("frames").getAsInt(), json.get("fps").getAsInt(),
					json.get("columns").getAsInt(), json.get("rows").getAsInt(), json.get("sheets").getAsInt()); parsed.validate();
			for (int i = 0; i < parsed.sheets(); i++) try (InputStream input = resources.m_215595_(PHE.id(String.format(Locale.ROOT, "textures/guide/capture/sheet_%02d.png", i)))) {
				// The image is added before the size check, so the catch also closes a sheet of
				// the wrong size.
				NativeImage image = NativeImage.m_85058_(input); images.add(image);
				if (image.m_84982_() != parsed.sheetWidth() || image.m_85084_() != parsed.sheetHeight()) throw new IllegalArgumentException("Guide animation sheet size mismatch");
			}
			return new Decoded(parsed, List.copyOf(images));
		} catch (Exception ex) { images.forEach(NativeImage::close); PHE.LOG.warn("Guide video unavailable; showing its still image", ex); return new Decoded(null, List.of()); }
	}
	@Override protected void m_5787_(Decoded decoded, ResourceManager resources, ProfilerFiller profiler) {
		// The previous textures are released and the state is reset first, so a failed reload
		// leaves no stale animation.
		TextureManager textureManager = Minecraft.m_91087_().m_91097_(); textures.forEach(textureManager::m_118513_); textures = List.of(); layout = null; startedAt = 0L;
		List<ResourceLocation> uploaded = new ArrayList<>(); int manual = 0;
		try {
			for (NativeImage image : decoded.images()) {
				// manual counts the images already wrapped in a texture; the catch closes only the
				// images after that index, because the wrapped ones are dealt with through their
				// textures.
				ResourceLocation id = PHE.id("guide_video_cache/capture_" + uploaded.size()); DynamicTexture texture = new DynamicTexture(image); manual++;
				// A texture whose registration throws is not yet in uploaded, so it is closed
				// here.
				try { textureManager.m_118495_(id, texture); } catch (RuntimeException ex) { texture.close(); throw ex; }
				uploaded.add(id); texture.m_117960_(true, false);
			}
			textures = List.copyOf(uploaded); layout = decoded.layout();
		} catch (RuntimeException ex) {
			uploaded.forEach(textureManager::m_118513_);
			for (int i = manual; i < decoded.images().size(); i++) decoded.images().get(i).close();
			PHE.LOG.warn("Guide video upload failed; showing its still image", ex);
		}
	}
	static int frameAt(long elapsedNanos) {
		if (layout == null) return 0;
		long nanos = Math.max(0L, elapsedNanos);
		// Splitting whole seconds from the remainder keeps nanos·fps from overflowing on long
		// runs. Example: 2.5 s at 24 fps gives 2·24 + 12 = 60, and with 48 frames this is frame
		// 12.
		return (int) (((nanos / 1_000_000_000L) * layout.fps() + (nanos % 1_000_000_000L) * layout.fps() / 1_000_000_000L) % layout.frames());
	}
	static boolean draw(GuiGraphics g, GuideImages.Bounds b) {
		if (layout == null || textures.isEmpty()) return false; long now = System.nanoTime(); if (startedAt == 0L) startedAt = now;
		// Example with 4×8 cells: frame 37 is on sheet 1 at cell 5, which is column 1, row 1, so u
		// = width and v = height.
		int frame = frameAt(now - startedAt), within = frame % layout.perSheet(); int u = within % layout.columns() * layout.width(), v = within / layout.columns() * layout.height();
		g.m_280411_(textures.get(frame / layout.perSheet()), b.x(), b.y(), b.width(), b.height(), u, v, layout.width(), layout.height(), layout.sheetWidth(), layout.sheetHeight());
		return true;
	}
}
