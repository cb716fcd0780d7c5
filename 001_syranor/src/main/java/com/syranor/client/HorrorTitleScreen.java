/*
 * Replaces the title screen. On init it keeps only the children that EssentialMenuLayout.isProxy
 * accepts, then stacks six HorrorButtons in a left column sized from the screen dimensions and
 * hands the space to its right to EssentialMenuLayout. Render draws MenuScene, the logo, the
 * widgets, the footer, a slogan and a quit fade, then pulses MenuMusic. Quitting sets a deadline
 * 320 ms ahead: the tick exits once it passes, and render fades to black over the same interval.
 */
package com.syranor.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.syranor.Texts;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.OptionsScreen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.gui.screens.multiplayer.SafetyScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.util.Mth;
import net.minecraftforge.client.gui.ModListScreen;
import net.minecraftforge.fml.ModList;

public final class HorrorTitleScreen extends TitleScreen {
    public static final String GOAL = "What is the goal of this modpack?";
    public static final String MISSION = "Mission: Find the specified monsters and photograph them. It is important that the evidence remains intact, so please survive\u2014it shouldn't be too dangerous. Just take care of yourself and bring the evidence back home.";

    /**
     * Set at construction rather than in init, so the scene time keeps running across re-inits.
     */
    private final long opened = System.nanoTime();
    private final List<HorrorButton> buttons = new ArrayList<>();

    /**
     * Zero means no quit is pending; the tick, render and isQuitting all test for that.
     */
    private long quitAt;
    private int left; private int buttonWidth;
    private int buttonsBottom;
    private float logoX; private float logoY; private float logoW; private float logoH;
    private final String version = ModList.get().getModContainerById("syranor")
        .map(c -> c.getModInfo().getVersion().toString()).orElse("1.0.3");

    public HorrorTitleScreen() { super(false); }
    @Override protected void m_7856_() {
        super.m_7856_();
        // The loop walks a copy because m_169411_ is called on children of the live list during
        // iteration.
        for (var child : List.copyOf(m_6702_())) if (!EssentialMenuLayout.isProxy(child)) m_169411_(child);
        // Init can run again, for example on resize, so the list is emptied before it is refilled.
        buttons.clear();
        left = Math.max(12, Math.round(f_96543_ * 0.065F));
        float unit = Mth.m_14036_(f_96544_ / 360.0F, 0.75F, 1.6F);
        // The width is the smaller of 38% of the screen width and 38% of the height (at least
        // 118). Example: 854x480 gives min(324.5, 182.4) = 182.
        buttonWidth = Math.round(Math.min(f_96543_ * 0.38F, Math.max(118.0F, f_96544_ * 0.38F)));

        logoX = Math.max(8.0F, f_96543_ * 0.036F); logoY = f_96544_ * 0.068F;
        logoW = Math.min(f_96543_ * 0.45F, f_96544_ * 0.8F); logoH = logoW * 0.27F;
        // The buttons start below the logo plus 2.5% of the height, and never above 28.2% of the
        // height.
        int y = Math.round(Math.max(logoY + logoH + f_96544_ * 0.025F, f_96544_ * 0.282F));
        int row = Math.max(18, Math.round(22 * unit));
        int gap = f_96544_ < 280 ? 3 : Math.max(3, Math.round(5 * unit));
        String[] names = {
            "Singleplayer", "Multiplayer", "Options", "Mods", GOAL, "Quit Game"
        };
        // This precomputes the column height using the same wrap width (buttonWidth-22) as
        // HorrorButtonStyle. The start is then raised so the last button ends at least 47 px above
        // the bottom, clear of the footer.
        int required = (names.length - 1) * gap;
        for (String name : names) required += Math.max(row, f_96547_.m_92923_(Texts.c(name), buttonWidth - 22).size() * 9 + 8);
        y = Math.min(y, f_96544_ - 47 - required);
        // These are matched to names by index, so both arrays must keep the same order.
        Runnable[] actions = {
            () -> f_96541_.m_91152_(new SelectWorldScreen(this)),
            this::multiplayer,
            () -> f_96541_.m_91152_(new OptionsScreen(this, f_96541_.f_91066_)),
            () -> f_96541_.m_91152_(new ModListScreen(this)),
            this::goal,
            this::quit
        };
        for (int i = 0; i < names.length; i++) {
            int lines = f_96547_.m_92923_(Texts.c(names[i]), buttonWidth - 22).size();
            // Each button is tall enough for one 9-px line per wrapped line plus 8 px of padding,
            // and never shorter than row.
            int h = Math.max(row, lines * 9 + 8);
            var b = new HorrorButton(left, y, buttonWidth, h, names[i], actions[i]);
            buttons.add(m_142416_(b));
            y += h + gap;
        }
        // Render uses this to fit the slogan between the buttons and the footer.
        buttonsBottom = y - gap;
        // Index 1 is Multiplayer; it is enabled from m_91400_ and gets a tooltip when disabled.
        buttons.get(1).f_93623_ = f_96541_.m_91400_();
        if (!buttons.get(1).f_93623_)
            buttons.get(1).m_257544_(Tooltip.m_257550_(Texts.c("Multiplayer is unavailable for this account.")));
        EssentialMenuLayout.place(this, left + buttonWidth + 12);
    }
    /**
     * SafetyScreen is shown first unless option f_92083_ is set.
     */
    private void multiplayer() { f_96541_.m_91152_(f_96541_.f_91066_.f_92083_
        ? new JoinMultiplayerScreen(this) : new SafetyScreen(this)); }
    private void goal() { f_96541_.m_91152_(new GoalScreen(this)); }
    private void quit() { quitAt = System.nanoTime() + 320_000_000L; MenuMusic.stop(); buttons.forEach(b -> b.f_93623_ = false); }
    boolean isQuitting() { return quitAt != 0L; }
    @Override public boolean m_6913_() { return false; }
    /**
     * EssentialMenuLayout gets the key first; the superclass sees it only when that call returns
     * false.
     */
    @Override public boolean m_7933_(int key, int scan, int modifiers) {
        return EssentialMenuLayout.keyboard(this, key) || super.m_7933_(key, scan, modifiers);
    }
    @Override public boolean m_7043_() { return false; }
    @Override public void m_86600_() { if (quitAt != 0L && System.nanoTime() >= quitAt) f_96541_.m_91395_(); }
    @Override public void m_88315_(GuiGraphics g, int mx, int my, float delta) {
        float seconds = (System.nanoTime() - opened) / 1_000_000_000.0F;
        MenuScene.render(g, f_96543_, f_96544_, seconds);
        drawLogo(g);
        super.m_88315_(g, mx, my, delta);
        int versionY = f_96544_ - 30;
        float footerScale = Math.min(0.85F, f_96543_ * 0.47F / Math.max(1, f_96547_.m_92895_("PHE-core v" + version)));
        text(g, "PHE-core v" + version, left, versionY, footerScale, 0xFFB5B3A9);
        text(g, "Minecraft 1.20.1 (Forge)", left, versionY + 11, footerScale, 0xFF93968E);
        // With 32 px or more of space the slogan gets three stacked lines. Otherwise it is one
        // line scaled to the button width, placed 6 px below the buttons but no lower than 9 px
        // above the version line.
        int available = versionY - buttonsBottom - 10;
        if (available >= 32) {
            int y = Math.max(buttonsBottom + 12, versionY - 55);
            for (String line : List.of("SOME THINGS", "SHOULD STAY", "UNSEEN...")) { text(g, line, left, y, 0.78F, 0xFF9B9F98); y += 10; }
        } else {
            String slogan = "SOME THINGS SHOULD STAY UNSEEN...";
            float scale = Math.min(0.72F, (float) buttonWidth / f_96547_.m_92895_(slogan));
            text(g, slogan, left, Math.min(versionY - 9, buttonsBottom + 6), scale, 0xFF9B9F98);
        }
        if (quitAt != 0L) {
            // Alpha rises from 0 to 255 as the deadline nears; with 160 ms left it is 0.5 × 255 =
            // 127.
            int a = (int) (Mth.m_14036_(1.0F - (quitAt - System.nanoTime()) / 320_000_000.0F, 0.0F, 1.0F) * 255);
            g.m_280509_(0, 0, f_96543_, f_96544_, a << 24);
        }
        MenuMusic.pulse();
    }
    private void drawLogo(GuiGraphics g) {
        if (MenuAssets.logo) {
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(logoX, logoY, 0.0F);
            g.m_280168_().m_85841_(logoW / MenuAssets.logoWidth, logoH / MenuAssets.logoHeight, 1.0F);
            RenderSystem.enableBlend();
            g.m_280163_(MenuAssets.LOGO, 0, 0, 0.0F, 0.0F, MenuAssets.logoWidth, MenuAssets.logoHeight,
                    MenuAssets.logoWidth, MenuAssets.logoHeight);
            g.m_280168_().m_85849_();
        } else {
            // Without the texture the title falls back to text, scaled to logoW and capped at 2.
            text(g, "PROJECT HORROR", logoX, logoY, Math.min(2.0F, logoW / f_96547_.m_92895_("PROJECT HORROR")), 0xFFB94B43);
            text(g, "E S C A P E", logoX + logoW * 0.23F, logoY + logoH * 0.68F, 1.0F, 0xFFD6D5CB);
        }
    }
    private void text(GuiGraphics g, String text, float x, float y, float scale, int color) {
        text = Texts.s(text);
        // The scale shrinks further so the text ends by 53% of the screen width, keeping it clear
        // of the right-hand side.
        scale = Math.min(scale, (f_96543_ * 0.53F - x) / Math.max(1, f_96547_.m_92895_(text)));
        g.m_280168_().m_85836_(); g.m_280168_().m_252880_(x, y, 0.0F); g.m_280168_().m_85841_(scale, scale, 1.0F);
        g.m_280056_(f_96547_, text, 0, 0, color, false); g.m_280168_().m_85849_();
    }
}
