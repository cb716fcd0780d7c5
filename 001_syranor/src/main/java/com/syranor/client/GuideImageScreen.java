/*
 * Shows one illustration fitted to almost the whole screen beneath its caption, which is used as
 * the title, and m_7379_ returns to the screen that opened it. menuContext is true when that
 * parent is a GoalScreen. In that case Back is a HorrorButton rather than a vanilla button, and
 * m_7043_ returns false.
 */
package com.syranor.client;

import com.syranor.GuideContent;
import com.syranor.Texts;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;

/** Enlarged view of one guide picture, opened from the goal screen or the guide book. */
public final class GuideImageScreen extends Screen {
	private final Screen parent; private final GuideContent.Illustration image;
	GuideImageScreen(Screen parent, GuideContent.Illustration image) { super(Texts.c(image.caption())); this.parent = parent; this.image = image; }
	boolean menuContext() { return parent instanceof GoalScreen; }

	@Override protected void m_7856_() {
		if (menuContext()) m_142416_(new HorrorButton(f_96543_ / 2 - 70, f_96544_ - 30, 140, 20, "Back", this::m_7379_));
		else m_142416_(Button.m_253074_(Texts.c("Back"), b -> m_7379_()).m_252987_(f_96543_ / 2 - 70, f_96544_ - 30, 140, 20).m_253136_());
	}
	@Override public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
		// The fit area leaves 27 px above for the title and 41 below for the button; Math.max
		// keeps its height positive.
		g.m_280509_(0, 0, f_96543_, f_96544_, 0xFB090C0D); g.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 10, 0xFFE2E2DC); GuideImages.draw(g, image, GuideImages.fit(image, 12, 27, f_96543_ - 24, Math.max(1, f_96544_ - 68))); super.m_88315_(g, mx, my, pt);
	}
	@Override public boolean m_7043_() { return !menuContext(); }
	@Override public void m_7379_() { f_96541_.m_91152_(parent); }
}
