/*
 * Builds a vertically scrolling list of guide panels from GuideContent.SECTIONS, one panel per
 * section, with only the first laid out as a larger introduction. m_7856_ recomputes the geometry
 * and rebuilds every panel through add, which precomputes wrapped heading lines, paragraph lines
 * and fitted picture bounds relative to each panel's top-left corner, so drawing only has to
 * offset them. Wheel, keys and scrollbar set targetScroll, and m_88315_ eases scroll toward it on
 * each frame. Clicking a picture opens GuideImageScreen with this screen as parent, and m_7379_
 * switches back to the screen given to the constructor.
 */
package com.syranor.client;

import com.syranor.GuideContent;
import com.syranor.Texts;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;

import org.lwjgl.glfw.GLFW;

/** Scrollable screen showing each guide section as a panel. */
public final class GoalScreen extends Screen {
	private final Screen parent;
	private final List<Panel> panels = new ArrayList<>();
	/**
	 * contentHeight is the sum of all panel heights plus a 9-px gap between neighbours; top and
	 * bottom bound the visible list area.
	 */
	private int left, panelWidth, top, bottom, contentHeight;
	/**
	 * scroll is the offset actually drawn and targetScroll the value it eases toward; every input
	 * path keeps targetScroll between 0 and maxScroll().
	 */
	private double scroll, targetScroll;
	private boolean dragging;
	/**
	 * nanoTime of the previous frame, used to make easing depend on elapsed time rather than on
	 * frame rate.
	 */
	private long lastFrame;

	public GoalScreen(Screen parent) { super(Texts.c("What Is Your Goal?")); this.parent = parent; }
	@Override protected void m_7856_() {
		// Panels are at most 660 wide with 16 on each side, and bottom leaves 42 below the list
		// for the Back button.
		panelWidth = Math.min(660, f_96543_ - 32); left = (f_96543_ - panelWidth) / 2; top = 14; bottom = f_96544_ - 42;
		// Clearing first keeps a repeated m_7856_ from appending a second copy of every panel.
		panels.clear(); var sections = GuideContent.SECTIONS; for (int i = 0; i < sections.size(); i++) add(sections.get(i), i == 0);
		// Example: panel heights 100 and 200 give 100+9+200+9-9 = 309. Both scroll values are then
		// limited to the new range, so a shorter layout cannot leave the view past its end.
		contentHeight = panels.stream().mapToInt(p -> p.height() + 9).sum() - 9; scroll = Mth.m_14008_(scroll, 0, maxScroll()); targetScroll = Mth.m_14008_(targetScroll, 0, maxScroll()); lastFrame = System.nanoTime();
		m_142416_(new HorrorButton(f_96543_ / 2 - 70, f_96544_ - 31, 140, 22, "Back", this::m_7379_));
	}

	private record Line(FormattedCharSequence text, int y) {}
	private record Picture(GuideContent.Illustration image, GuideImages.Bounds bounds) {}
	/**
	 * Line and picture positions are relative to the panel's top-left corner; height includes the
	 * bottom padding.
	 */
	private record Panel(List<FormattedCharSequence> heading, float scale, List<Line> lines, List<Picture> pictures, int height, boolean introduction) {}

	private void add(GuideContent.Section section, boolean introduction) {
		// The introduction title is scaled to fill the inner width, capped at 1.65: a 400-px bold
		// title in a 660 panel gives min(1.65, 636/400) = 1.59. Other headings use a fixed 1.25.
		float scale = introduction
				? Math.min(1.65F, (panelWidth - 24F) / f_96547_.m_92852_(Texts.c(section.title()).m_130938_(style -> style.m_131136_(true))))
				: 1.25F;
		// The wrap width is divided by the scale so that the heading still fits once drawn
		// enlarged.
		List<FormattedCharSequence> heading = f_96547_.m_92923_(Texts.c(section.title()).m_130938_(style -> style.m_131136_(true)),
				(int) ((panelWidth - 24) / scale));
		// Example for a two-line normal heading: 11 + ceil(2·11·1.25 = 27.5) = 28, then 7, so y =
		// 46. The introduction reserves a single 9-px line and 7 more pixels for the rule that
		// drawPanel draws beneath it.
		int y = 11 + (introduction ? (int) Math.ceil(9 * scale) : (int) Math.ceil(heading.size() * 11 * scale)) + 7 + (introduction ? 7 : 0);
		List<Line> lines = new ArrayList<>();
		// Paragraph text depends on RadioClient.KEY.m_90863_() as read during this layout.
		for (String paragraph : section.paragraphs(RadioClient.KEY.m_90863_())) {
			for (FormattedCharSequence line : f_96547_.m_92923_(Texts.c(paragraph), panelWidth - 24)) { lines.add(new Line(line, y)); y += 12; }
			y += 7;
		}
		List<Picture> pictures = new ArrayList<>(); int count = section.images().size();
		if (count > 0) {
			// Two pictures get a lower cap because they share the width. At panelWidth 660, two
			// pictures give min(220, 292) = 220 and one gives min(250, 413) = 250.
			int height = count == 2 ? Math.min(220, (int) ((panelWidth - 36) * .47)) : Math.min(250, (int) ((panelWidth - 24) * .65));
			// Columns split the inner width with 12-px gaps: two pictures at 660 give (636 − 12) /
			// 2 = 312 each.
			int width = (panelWidth - 24 - 12 * (count - 1)) / count;
			for (int i = 0; i < count; i++) {
				var image = section.images().get(i);
				// A lone picture box is at least 112 wide, never wider than its column, and is
				// centred by the offset (width − boxWidth) / 2.
				int boxWidth = count == 1 ? Math.min(width, Math.max(112, image.width())) : width;
				int boxHeight = Math.min(height, Math.max(78, image.height()));
				pictures.add(new Picture(image, GuideImages.fit(image, 12 + i * (width + 12) + (width - boxWidth) / 2, y, boxWidth, boxHeight)));
			}
			// Text resumes below the lowest fitted picture, leaving 17 px for the enlarge hint
			// that drawPanel places at height − 16.
			y = pictures.stream().mapToInt(p -> p.bounds().y() + p.bounds().height()).max().orElse(y) + 17;
		}
		panels.add(new Panel(heading, scale, lines, pictures, y + (introduction ? 2 : 7), introduction));
	}

	/**
	 * Zero whenever all panels fit, which also turns off the scrollbar, dragging and the effect of
	 * End.
	 */
	private int maxScroll() { return Math.max(0, contentHeight - (bottom - top)); }
	@Override public void m_7379_() { f_96541_.m_91152_(parent); }
	@Override public boolean m_7043_() { return false; }

	@Override public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
		// The step is capped at 0.1 s. At 60 fps the eased fraction is 1 − e^(−0.0167·14) ≈ 0.21,
		// while after a stall it is at most about 0.75.
		long now = System.nanoTime(); double step = Math.min(.10, (now - lastFrame) / 1_000_000_000.0); lastFrame = now;
		scroll += (targetScroll - scroll) * (1 - Math.exp(-step * 14));
		// Snapping ends the otherwise endless approach.
		if (Math.abs(targetScroll - scroll) < .1) scroll = targetScroll;
		CinematicAssets.cover(g, "goal", 0, 0, f_96543_, f_96544_, 1);
		g.m_280509_(0, 0, f_96543_, f_96544_, 0x35000000);
		g.m_280588_(left - 2, top, left + panelWidth + 10, bottom); int y = top - (int) scroll;
		// Only panels that overlap top..bottom are drawn, but y advances past every panel so that
		// later ones stay in place.
		for (Panel panel : panels) { if (y + panel.height() >= top && y < bottom) drawPanel(g, panel, y, mx, my); y += panel.height() + 9; }
		g.m_280618_();
		// The thumb shows the visible share of the content and is at least 22 px: a 300 track with
		// 900 of content gives 100, and it travels over 200 px as scroll goes from 0 to
		// maxScroll().
		if (maxScroll() > 0) { int track = bottom - top, thumb = Math.max(22, track * track / contentHeight), ty = top + (int) ((track - thumb) * scroll / maxScroll()); g.m_280509_(left + panelWidth + 4, top, left + panelWidth + 7, bottom, 0x992B3031); g.m_280509_(left + panelWidth + 4, ty, left + panelWidth + 7, ty + thumb, 0xFFAEB4AF); }
		super.m_88315_(g, mx, my, pt);
	}

	private void drawPanel(GuiGraphics g, Panel panel, int y, int mx, int my) {
		frame(g, left, y, panelWidth, panel.height());
		if (!panel.introduction()) g.m_280509_(left + 2, y + 9, left + 4, y + 27, 0xFF9B4940);
		// Heading lines step 11 in unscaled units inside the scaled pose, which matches the
		// 11·scale per line reserved in add.
		g.m_280168_().m_85836_(); g.m_280168_().m_252880_(left + 12, y + 11, 0); g.m_280168_().m_85841_(panel.scale(), panel.scale(), 1); int hy = 0;
		for (FormattedCharSequence line : panel.heading()) { g.m_280649_(f_96547_, line, 0, hy, panel.introduction() ? 0xFFFFEC3A : 0xFFE6E4DF, true); hy += 11; }
		g.m_280168_().m_85849_();
		if (panel.introduction()) g.m_280656_(left + 12, left + panelWidth - 13, y + 11 + (int) Math.ceil(9 * panel.scale()) + 7, 0xFFBFC3C3);
		for (Line line : panel.lines()) g.m_280649_(f_96547_, line.text(), left + 12, y + line.y(), 0xFFEEEEEB, false);
		for (Picture picture : panel.pictures()) { var b = picture.bounds(); GuideImages.Bounds screen = new GuideImages.Bounds(left + b.x(), y + b.y(), b.width(), b.height());
			// Hover is also bound to top..bottom because a partly scrolled-out picture can still
			// contain the mouse.
			g.m_280509_(screen.x() - 3, screen.y() - 3, screen.x() + screen.width() + 3, screen.y() + screen.height() + 3, 0xFF080B0C); GuideImages.draw(g, picture.image(), screen); if (screen.contains(mx, my) && my >= top && my < bottom) g.m_280637_(screen.x() - 2, screen.y() - 2, screen.width() + 4, screen.height() + 4, 0xFFB76253); }
		if (!panel.pictures().isEmpty()) g.m_280653_(f_96547_, Texts.c("Click a picture to enlarge"), left + panelWidth / 2, y + panel.height() - 16, 0xFFAEB2AC);
	}
	/**
	 * Draws a box with 3-px clipped corners from two overlapping fills, then lighter top and left
	 * edges, darker bottom and right edges, and an inner shadow line.
	 */
	private static void frame(GuiGraphics g, int x, int y, int w, int h) { g.m_280509_(x + 3, y, x + w - 3, y + h, 0xF3101415); g.m_280509_(x, y + 3, x + w, y + h - 3, 0xF3101415); g.m_280509_(x + 3, y, x + w - 3, y + 2, 0xFF657074); g.m_280509_(x, y + 3, x + 2, y + h - 3, 0xFF657074); g.m_280509_(x + 3, y + h - 2, x + w - 3, y + h, 0xFF354044); g.m_280509_(x + w - 2, y + 3, x + w, y + h - 3, 0xFF354044); g.m_280509_(x + 3, y + 3, x + w - 3, y + 4, 0xFF303B3E); g.m_280509_(x + 3, y + 3, x + 4, y + h - 3, 0xFF303B3E); }
	/**
	 * Each wheel unit moves 30 px, and a positive amount scrolls toward the top.
	 */
	@Override public boolean m_6050_(double x, double y, double amount) { targetScroll = Mth.m_14008_(targetScroll - amount * 30, 0, maxScroll()); return true; }
	@Override public boolean m_6375_(double x, double y, int button) {
		// The scrollbar's hit area spans 12 px, which is wider than the 3-px track drawn at left +
		// panelWidth + 4.
		if (button == 0 && maxScroll() > 0 && x >= left + panelWidth && x <= left + panelWidth + 12 && y >= top && y < bottom) { dragging = true; dragTo(y); return true; }
		// Clicks are mapped into panel coordinates using the drawn scroll. Setting targetScroll to
		// scroll stops any unfinished easing before the view switches.
		if (button == 0 && y >= top && y < bottom) { int py = top - (int) scroll; for (Panel panel : panels) { for (Picture picture : panel.pictures()) if (picture.bounds().contains(x - left, y - py)) { targetScroll = scroll; f_96541_.m_91152_(new GuideImageScreen(this, picture.image())); return true; } py += panel.height() + 9; } }
		return super.m_6375_(x, y, button);
	}
	/**
	 * Centres the thumb on the mouse, and Math.max(1, …) avoids dividing by zero when the thumb
	 * fills the track. Example: a 300 track with a 100 thumb and the mouse at top+150 gives (150 −
	 * 50) / 200 = half of maxScroll(). Setting both values skips easing.
	 */
	private void dragTo(double mouseY) { int track = bottom - top, thumb = Math.max(22, track * track / contentHeight); targetScroll = scroll = Mth.m_14008_((mouseY - top - thumb / 2.0) / Math.max(1, track - thumb) * maxScroll(), 0, maxScroll()); }
	@Override public boolean m_7979_(double x, double y, int b, double dx, double dy) { if (dragging) { dragTo(y); return true; } return super.m_7979_(x, y, b, dx, dy); }
	@Override public boolean m_6348_(double x, double y, int b) { dragging = false; return super.m_6348_(x, y, b); }
	@Override public boolean m_7933_(int key, int scan, int mods) {
		// Arrow keys move 24 px; page keys move a visible height less 24, so some context stays on
		// screen.
		switch (key) { case GLFW.GLFW_KEY_UP -> targetScroll -= 24; case GLFW.GLFW_KEY_DOWN -> targetScroll += 24;
			case GLFW.GLFW_KEY_PAGE_UP -> targetScroll -= bottom - top - 24; case GLFW.GLFW_KEY_PAGE_DOWN -> targetScroll += bottom - top - 24;
			// Unhandled keys are passed to the superclass before the limiting step below.
			case GLFW.GLFW_KEY_HOME -> targetScroll = 0; case GLFW.GLFW_KEY_END -> targetScroll = maxScroll(); default -> { return super.m_7933_(key, scan, mods); } }
		targetScroll = Mth.m_14008_(targetScroll, 0, maxScroll()); return true;
	}
}
