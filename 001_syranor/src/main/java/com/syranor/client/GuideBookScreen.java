/*
 * Splits every guide section into book pages and shows one page at a time on the book texture.
 * paginate wraps the title and paragraphs to 114 px, starts a new page when a line would pass 126,
 * and gives each section image its own page after that section's text. page survives a repeated
 * m_7856_ but is limited to the new page count. controls() shows the arrow buttons only where a
 * turn is possible, and arrow keys act through those same buttons.
 */
package com.syranor.client;

import com.syranor.GuideContent;
import com.syranor.Texts;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.PageButton;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

import org.lwjgl.glfw.GLFW;

/** Paged guide reader drawn on the vanilla book texture. */
public final class GuideBookScreen extends Screen {
	private static final ResourceLocation BOOK = new ResourceLocation("textures/gui/book.png");
	private record Line(FormattedCharSequence text, int y) {}
	private record Page(List<Line> lines, @org.jetbrains.annotations.Nullable GuideContent.Illustration image) {}
	private final List<Page> pages = new ArrayList<>();
	private int page, left, top; private PageButton next, previous;
	public GuideBookScreen() { super(Texts.c("Project Horror Escape Guide")); }

	@Override protected void m_7856_() {
		// top is kept between 2 and 8, and the page index is limited to the rebuilt list.
		left = (f_96543_ - 192) / 2; top = Math.max(2, Math.min(8, (f_96544_ - 220) / 2)); pages.clear(); paginate(); page = Math.max(0, Math.min(page, pages.size() - 1));
		next = m_142416_(new PageButton(left + 116, top + 159, true, b -> turn(1), true));
		previous = m_142416_(new PageButton(left + 43, top + 159, false, b -> turn(-1), true));
		m_142416_(Button.m_253074_(Component.m_237115_("gui.done"), b -> m_7379_()).m_252987_(f_96543_ / 2 - 100, Math.min(top + 196, f_96544_ - 24), 200, 20).m_253136_());
		// controls needs both PageButtons, so it runs only after they are created.
		controls();
	}
	private void paginate() {
		for (GuideContent.Section section : GuideContent.SECTIONS) {
			int y = 0; List<Line> lines = new ArrayList<>();
			// Every section starts a new page with its bold title at 10-px line spacing.
			for (var line : f_96547_.m_92923_(Texts.c(section.title()).m_130938_(style -> style.m_131136_(true)), 114)) { lines.add(new Line(line, y)); y += 10; }
			y += 7;
			for (String paragraph : section.paragraphs(RadioClient.KEY.m_90863_())) {
				for (var line : f_96547_.m_92923_(Texts.c(paragraph), 114)) {
					// A line stays on the page only if its bottom (y + 9) is at most 126.
					// Continuation pages hold paragraph lines only, without the title.
					if (y + 9 > 126) { pages.add(new Page(List.copyOf(lines), null)); lines.clear(); y = 0; }
					lines.add(new Line(line, y)); y += 10;
				}
				y += 5;
			}
			if (!lines.isEmpty()) pages.add(new Page(List.copyOf(lines), null));
			// Image pages have no lines; their caption is wrapped again at draw time.
			for (var image : section.images()) pages.add(new Page(List.of(), image));
		}
	}
	/**
	 * f_93624_ is set on previous only when page > 0, and on next only when a later page exists.
	 */
	private void controls() { previous.f_93624_ = page > 0; next.f_93624_ = page + 1 < pages.size(); }
	private void turn(int delta) { page = Math.max(0, Math.min(pages.size() - 1, page + delta)); controls(); }

	@Override public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
		m_280273_(g); g.m_280218_(BOOK, left, top, 0, 0, 192, 192);
		// The page counter is right-aligned to left + 148.
		String number = page + 1 + " / " + pages.size();
		g.m_280056_(f_96547_, number, left + 148 - f_96547_.m_92895_(number), top + 16, 0xFF565044, false);
		Page current = pages.get(page); g.m_280588_(left + 35, top + 30, left + 150, top + 158);
		if (current.image() != null) {
			int textTop = top + 32; var caption = f_96547_.m_92923_(Texts.c(current.image().caption()), 114);
			int y = textTop; for (var line : caption) { g.m_280649_(f_96547_, line, left + 36, y, 0xFF28251F, false); y += 10; }
			// The image fills whatever height the caption leaves above top + 139, with at least
			// 20.
			GuideImages.draw(g, current.image(), GuideImages.fit(current.image(), left + 36, y + 5, 112, Math.max(20, top + 139 - y)));
			// The hint is scaled down only when wider than 112 px; Math.max(1, …) guards the
			// division.
			MutableComponent hint = Texts.c("Click to enlarge"); float scale = Math.min(1, 112F / Math.max(1, f_96547_.m_92852_(hint)));
			g.m_280168_().m_85836_(); g.m_280168_().m_252880_(left + 36 + 112 / 2F, top + 148, 0); g.m_280168_().m_85841_(scale, scale, 1); g.m_280653_(f_96547_, hint, 0, 0, 0xFF686051); g.m_280168_().m_85849_();
		} else for (Line line : current.lines()) g.m_280649_(f_96547_, line.text(), left + 36, top + 32 + line.y(), 0xFF242019, false);
		g.m_280618_(); super.m_88315_(g, mx, my, pt);
	}
	@Override public boolean m_6375_(double x, double y, int button) {
		// Left clicks inside the text area of an image page enlarge that image.
		if (button == 0 && pages.get(page).image() != null && x >= left + 36 && x < left + 150 && y >= top + 32 && y < top + 158) { f_96541_.m_91152_(new GuideImageScreen(this, pages.get(page).image())); return true; }
		return super.m_6375_(x, y, button);
	}
	@Override public boolean m_7933_(int key, int scan, int mods) {
		// Page keys are consumed even on the first or last page, where the hidden button is not
		// pressed.
		if (key == GLFW.GLFW_KEY_RIGHT || key == GLFW.GLFW_KEY_PAGE_DOWN) { if (next.f_93624_) next.m_5691_(); return true; }
		if (key == GLFW.GLFW_KEY_LEFT || key == GLFW.GLFW_KEY_PAGE_UP) { if (previous.f_93624_) previous.m_5691_(); return true; }
		return super.m_7933_(key, scan, mods);
	}
}
