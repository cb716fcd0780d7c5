/*
 * Shared drawing helpers for the mod's screens: a four-colour palette, paper sheets, pushpins,
 * framed photos and two button styles. Each helper draws straight to GuiGraphics at the given
 * screen coordinates and keeps no state, and photo textures come from PhotoCache, which may not
 * have them yet.
 */
package com.syranor.client;

import com.syranor.PHE;
import com.syranor.PhotoRecord;
import com.syranor.Texts;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

final class Ui {
	static final int PAPER = 0xffe5ddc7;
	static final int INK = 0xff292b29;
	static final int RED = 0xffa74439;
	static final int MUTED = 0xffa7aaa0;

	/**
	 * Draws the text in PAPER with no shadow.
	 */
	static void title(GuiGraphics g, String text, int x, int y) {
		g.m_280614_(Minecraft.m_91087_().f_91062_, Texts.c(text), x, y, PAPER, false);
	}

	static Button button(String text, int x, int y, int width, Runnable action) {
		return new FlatButton(x, y, width, text, action);
	}

	static Button paperButton(String text, int x, int y, int width, Runnable action) {
		return new PaperButton(x, y, width, text, action);
	}

	/**
	 * Three filled rectangles: a translucent shadow offset down and right, the pin head, and a
	 * small highlight at its top left.
	 */
	static void pin(GuiGraphics g, int x, int y) {
		g.m_280509_(x - 2, y + 1, x + 5, y + 7, 0x60402518);
		g.m_280509_(x - 2, y - 1, x + 3, y + 4, 0xff8e362b);
		g.m_280509_(x - 1, y - 1, x + 1, y + 1, 0xffe2a18a);
	}

	/**
	 * A drop shadow 2 pixels right and 3 down goes under the paper texture, followed by a light
	 * line along the top edge and a dark one along the bottom.
	 */
	static void paper(GuiGraphics g, int x, int y, int width, int height) {
		g.m_280509_(x + 2, y + 3, x + width + 2, y + height + 3, 0x50000000);
		g.m_280543_(PHE.id("textures/gui/checklist_paper.png"), x, y, width, height,
				0, 0, 64, 64);
		g.m_280656_(x + 1, x + width - 2, y, 0xfff1e8cc);
		g.m_280656_(x, x + width - 1, y + height - 1, 0xffaa946c);
	}

	static void photo(GuiGraphics g, PhotoRecord photo, BlockPos board,
	                  int x, int y, int width, int height) {
		g.m_280509_(x + 3, y + 3, x + width + 3, y + height + 3, 0x70000000);
		g.m_280509_(x, y, x + width, y + height, PAPER);
		// The image window leaves 5 pixels at the left, right and top and 19 below, where the
		// paper shows as a caption strip.
		int imageWidth = width - 10;
		int imageHeight = height - 24;
		g.m_280509_(x + 5, y + 5, x + width - 5, y + 5 + imageHeight, 0xff101918);
		// Frames wider than 256 pixels pass true to PhotoCache.get, and a null result falls
		// through to the status text.
		ResourceLocation texture = PhotoCache.get(photo.id(), board, width > 256);
		if (texture != null) {
			// Fits the photo inside the window, keeping its aspect ratio, and centres it: a 110 by
			// 100 frame has a 100 by 76 window, and a 160 by 90 photo scales by 0.625 to 100 by
			// 56, with 10 pixels above and below.
			float scale = Math.min(imageWidth / (float) photo.width(),
					imageHeight / (float) photo.height());
			int drawWidth = (int) (photo.width() * scale);
			int drawHeight = (int) (photo.height() * scale);
			g.m_280163_(texture, x + 5 + (imageWidth - drawWidth) / 2,
					y + 5 + (imageHeight - drawHeight) / 2, 0.0F, 0.0F, drawWidth, drawHeight,
					drawWidth, drawHeight);
		} else {
			Font font = Minecraft.m_91087_().f_91062_;
			// PhotoCache.failed picks either the failure message or the waiting one, and text
			// wider than the window is not drawn.
			String status = Texts.s(PhotoCache.failed(photo.id()) ? "Image unavailable" : "Developing...");
			if (font.m_92895_(status) < imageWidth) {
				g.m_280137_(font, status, x + width / 2, y + imageHeight / 2, 0xff9eab9e);
			}
		}
	}

	private static final class PaperButton extends Button {
		PaperButton(int x, int y, int width, String label, Runnable action) {
			super(x, y, width, 22, Texts.c(label), b -> action.run(), f_252438_);
		}

		@Override
		public void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
			Ui.paper(g, m_252754_(), m_252907_(), f_93618_, f_93619_);
			// When f_93623_ is false the sheet is dimmed by an overlay and the label greyed;
			// otherwise m_198029_ adds a dark red outline.
			if (!f_93623_) {
				g.m_280509_(m_252754_(), m_252907_(), m_252754_() + f_93618_, m_252907_() + f_93619_, 0x50736751);
			} else if (m_198029_()) {
				g.m_280637_(m_252754_(), m_252907_(), f_93618_, f_93619_, 0xff793f2c);
			}
			Font font = Minecraft.m_91087_().f_91062_;
			// A label wider than the button minus 10 pixels shrinks to fit and is never enlarged,
			// so a 100-pixel label on a 60-pixel button draws at half size; Math.max keeps an
			// empty label from dividing by zero.
			float scale = Math.min(1.0F, (f_93618_ - 10) / (float) Math.max(1, font.m_92852_(m_6035_())));
			g.m_280168_().m_85836_();
			// The matrix is pushed, moved to the button's centre and scaled, so the label is drawn
			// from minus half its width; the vertical offset treats the text as 8 pixels tall
			// times the scale.
			g.m_280168_().m_252880_(m_252754_() + f_93618_ / 2.0F, m_252907_() + (f_93619_ - 8.0F * scale) / 2.0F, 0.0F);
			g.m_280168_().m_85841_(scale, scale, 1.0F);
			g.m_280614_(font, m_6035_(), -font.m_92852_(m_6035_()) / 2, 0,
					f_93623_ ? INK : 0xff807965, false);
			g.m_280168_().m_85849_();
		}
	}

	private static final class FlatButton extends Button {
		FlatButton(int x, int y, int width, String label, Runnable action) {
			super(x, y, width, 22, Texts.c(label), b -> action.run(), f_252438_);
		}

		@Override
		public void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
			// The fill is darkest when inactive and lightens under m_198029_, and a 2-pixel strip
			// along the bottom is RED on active buttons.
			g.m_280509_(m_252754_(), m_252907_(), m_252754_() + f_93618_, m_252907_() + f_93619_,
					f_93623_ ? (m_198029_() ? 0xff493e36 : 0xff282b29) : 0xff1c1e1c);
			g.m_280509_(m_252754_(), m_252907_() + f_93619_ - 2, m_252754_() + f_93618_, m_252907_() + f_93619_,
					f_93623_ ? RED : 0xff484b45);
			g.m_280653_(Minecraft.m_91087_().f_91062_, m_6035_(), m_252754_() + f_93618_ / 2,
					m_252907_() + 7, f_93623_ ? PAPER : 0xff6a6d64);
		}
	}
}
