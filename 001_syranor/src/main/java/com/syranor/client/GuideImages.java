package com.syranor.client;

import com.syranor.GuideContent;
import com.syranor.PHE;

import net.minecraft.client.gui.GuiGraphics;

/** Guide illustrations (textures/guide/ID.png, the capture one animated): aspect-preserving placement and drawing. */
final class GuideImages {
	record Bounds(int x, int y, int width, int height) {
		boolean contains(double px, double py) { return px >= x && px < x + width && py >= y && py < y + height; }
	}

	/** Largest box with the image's aspect ratio inside (x, y, width, height), centred in it. */
	static Bounds fit(GuideContent.Illustration image, int x, int y, int width, int height) {
		double scale = Math.min(width / (double) Math.max(1, image.width()), height / (double) Math.max(1, image.height()));
		int w = Math.max(1, Math.min(width, (int) Math.round(image.width() * scale))), h = Math.max(1, Math.min(height, (int) Math.round(image.height() * scale)));
		return new Bounds(x + (width - w) / 2, y + (height - h) / 2, w, h);
	}

	static void draw(GuiGraphics g, GuideContent.Illustration image, Bounds b) {
		if (image.id().equals("capture") && GuideAnimation.draw(g, b)) return;
		g.m_280411_(PHE.id("textures/guide/" + image.id() + ".png"), b.x(), b.y(), b.width(), b.height(), 0, 0, image.width(), image.height(), image.width(), image.height());
	}
}
