/*
 * Restyles vanilla loading and connecting screens by painting over them after each render. It
 * draws a letterboxed image slideshow, a status line with a progress bar or three-dot spinner, and
 * a wrapped tip, then renders the screen's own widgets again on top. One LoadingTimeline, created
 * on the first frame and kept in static state, supplies the image, previous image, blend and tip
 * indices, so the slideshow carries on across a chain of loading screens. It restarts only when an
 * unsupported screen opens or the assets reload. Status text and progress are read from the
 * vanilla screens' private fields by reflection, with fallback text when a field is unavailable.
 */
package com.syranor.client;

import com.syranor.PHE;
import com.syranor.Texts;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.gui.screens.GenericDirtMessageScreen;
import net.minecraft.client.gui.screens.LevelLoadingScreen;
import net.minecraft.client.gui.screens.ProgressScreen;
import net.minecraft.client.gui.screens.ReceivingLevelScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.progress.StoringChunkProgressListener;
import net.minecraft.util.FormattedCharSequence;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

@Mod.EventBusSubscriber(modid = "syranor", value = Dist.CLIENT)
public final class CinematicLoading {
    static final List<String> TIPS = List.of(
            "You can check the notice board to see how to find the monsters you're looking for.",
            "You'd better not be outside at night..",
            "Always have enough stamina; you might have to run at any moment..",
            "Found any bugs? Leave a comment on CurseForge or join the Discord.",
            "Always keep in mind that you are never alone in the world..");
    /**
     * Failures are cached as empty too, so a missing field is looked up and warned about only once
     * per class.
     */
    private static final Map<String, Optional<Field>> fields = new HashMap<>();
    private static LoadingTimeline timeline;
    static LoadingTimeline.Frame lastFrame;
    /**
     * Insertion-ordered names of every supported screen class drawn so far; entries are only ever
     * added.
     */
    static final Set<String> observed = new LinkedHashSet<>();

    static boolean supports(Screen s) {
        if (s == null) return false;
        Class<?> c = s.getClass();
        // Exact class comparison, so subclasses of these screens are not treated as loading
        // screens.
        return c == LevelLoadingScreen.class || c == ConnectScreen.class
                || c == ReceivingLevelScreen.class || c == ProgressScreen.class
                || c == GenericDirtMessageScreen.class;
    }

    static boolean active() { return timeline != null; }

    static void reset() {
        timeline = null;
        lastFrame = null;
    }

    static void pulse() {
        // Applies to the current screen the same reset rule that opening applies to newly opened
        // ones.
        if (!supports(Minecraft.m_91087_().f_91080_)) reset();
    }

    @SubscribeEvent
    public static void opening(ScreenEvent.Opening e) {
        if (!supports(e.getNewScreen())) reset();
    }

    /** SRG resolution keeps vanilla loading details optional across mapping environments. */
    private static Object read(Screen screen, String srg) {
        // Cache key is class name plus field name, so the same field name on two screen classes is
        // resolved separately.
        String key = screen.getClass().getName() + srg;
        Optional<Field> f = fields.computeIfAbsent(key, k -> {
            try {
                return Optional.of(ObfuscationReflectionHelper.findField(screen.getClass(), srg));
            } catch (Exception ex) {
                PHE.LOG.warn("Optional loading detail unavailable: {}", key);
                return Optional.empty();
            }
        });
        try {
            return f.isPresent() ? f.get().get(screen) : null;
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    private record Status(String message, Integer percent) {}

    static int bottomBar(Screen s) {
        // The bar fits the longest tip wrapped to the screen. For 480x270: margin 26, wrap width
        // 428, and a two-line tip needs 44, beating 37 (14% of height) and 40.
        int margin = Math.max(16, s.f_96543_ / 18);
        int lines = 1;
        for (String tip : TIPS)
            lines = Math.max(lines, Minecraft.m_91087_().f_91062_.m_92923_(
                    Texts.c("TIP: %s", Texts.c(tip)), Math.max(80, s.f_96543_ - margin * 2)).size());
        return Math.max(40, Math.max((int) (s.f_96544_ * 0.14F), lines * 11 + 22));
    }

    static void layoutControls(Screen s) {
        if (!supports(s)) return;
        for (GuiEventListener child : s.m_6702_())
            if (child instanceof HorrorButton b)
                b.place((s.f_96543_ - b.m_5711_()) / 2, s.f_96544_ - bottomBar(s) - b.m_93694_() - 8);
    }

    private static Status status(Screen screen) {
        if (screen instanceof LevelLoadingScreen) {
            Object progress = read(screen, "f_96138_");
            return new Status(Texts.s("Preparing World..."),
                    progress instanceof StoringChunkProgressListener p
                            ? Math.max(0, Math.min(100, p.m_9674_())) : null);
        }
        if (screen instanceof ConnectScreen) {
            Object text = read(screen, "f_95687_");
            return new Status(text instanceof Component c ? c.getString() : Texts.s("Connecting..."), null);
        }
        if (screen instanceof ReceivingLevelScreen)
            return new Status(Texts.s("Loading terrain..."), null);
        if (screen instanceof ProgressScreen) {
            Object head = read(screen, "f_96506_");
            Object stage = read(screen, "f_96507_");
            Object progress = read(screen, "f_96508_");
            String text = head instanceof Component c ? c.getString() : Texts.s("Loading World...");
            // A non-empty stage is appended after a dash.
            if (stage instanceof Component c && !c.getString().isEmpty()) text += " — " + c.getString();
            // Only 1..100 counts as progress; 0 or a missing value shows the spinner instead.
            return new Status(text, progress instanceof Integer n && n > 0 && n <= 100 ? n : null);
        }
        // Any other supported screen shows its own title, or fallback text when the title is
        // blank.
        return new Status(screen.m_96636_().getString().isBlank() ? Texts.s("Preparing World...")
                : screen.m_96636_().getString(), null);
    }

    @SubscribeEvent
    public static void render(ScreenEvent.Render.Post e) {
        Screen screen = e.getScreen();
        // Frames from a screen that is not the current one are ignored, so a stale screen cannot
        // advance the timeline.
        if (!supports(screen) || Minecraft.m_91087_().f_91080_ != screen) {
            return;
        }
        long now = System.nanoTime();
        if (timeline == null) {
            // Created lazily from the LOADING length at that moment; a reload resets it so that
            // length stays valid.
            timeline = new LoadingTimeline(now, CinematicAssets.LOADING.length, TIPS.size(), new Random());
        }
        lastFrame = timeline.sample(now);
        observed.add(screen.getClass().getSimpleName());
        draw(e.getGuiGraphics(), screen, lastFrame, status(screen), e.getMouseX(), e.getMouseY(), e.getPartialTick());
        // Validation hooks run only when their system property is set to true.
        if (Boolean.getBoolean("phe.expansionqa")) {
            ClientValidationExpansion.loadingFrame(screen);
        }
        if (Boolean.getBoolean("phe.cinematicqa")) {
            ClientValidationCinematic.frame(screen);
        }
    }

    private static void draw(GuiGraphics g, Screen s, LoadingTimeline.Frame frame, Status status,
                             int mx, int my, float dt) {
        Font font = Minecraft.m_91087_().f_91062_;
        int width = s.f_96543_, height = s.f_96544_, margin = Math.max(16, width / 18);
        List<FormattedCharSequence> tips = font.m_92923_(Texts.c("TIP: %s", Texts.c(TIPS.get(frame.tip()))),
                Math.max(80, width - margin * 2));
        List<FormattedCharSequence> labels = font.m_92923_(Texts.c(status.message
                        + (status.percent != null ? "  " + status.percent + "%" : "")),
                Math.max(80, width - margin * 2));
        int top = Math.max(38, (int) (height * 0.12F)), bottom = bottomBar(s);

        g.m_280262_();
        g.m_280168_().m_85836_();
        // Pushing the layer to z 900 draws everything in front of what the screen already
        // rendered.
        g.m_280168_().m_252880_(0F, 0F, 900F);
        // The previous image is drawn opaque and the new one blended over it by frame.blend(); the
        // second draw is skipped when both are the same.
        CinematicAssets.cover(g, CinematicAssets.LOADING[frame.previous()], 0, top, width, height - top - bottom, 1F);
        if (frame.image() != frame.previous())
            CinematicAssets.cover(g, CinematicAssets.LOADING[frame.image()], 0, top, width, height - top - bottom,
                    frame.blend());
        // Solid black bars cover the top and bottom, leaving the image in the band between.
        g.m_280509_(0, 0, width, top, 0xFF000000);
        g.m_280509_(0, height - bottom, width, height, 0xFF000000);

        // Shrinks status text to fit the top bar: with top 38, two lines keep scale 1 and three
        // lines scale to 20/30, about 0.67.
        float labelScale = Math.min(1F, (top - 18F) / (labels.size() * 10));
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(width / 2F, (top - labels.size() * 10 * labelScale - 8F) / 2F, 0F);
        g.m_280168_().m_85841_(labelScale, labelScale, 1F);
        int yy = 0;
        for (FormattedCharSequence line : labels) {
            g.m_280649_(font, line, -font.m_92724_(line) / 2, yy, 0xFFDDDCD3, false);
            yy += 10;
        }
        g.m_280168_().m_85849_();

        if (status.percent != null) {
            int w = Math.min(180, width / 3), x = (width - w) / 2;
            g.m_280509_(x, top - 10, x + w, top - 8, 0xFF353836);
            // Fill width is w*percent/100 in integer maths: w 160 at 45% gives 72 pixels.
            g.m_280509_(x, top - 10, x + w * status.percent / 100, top - 8, 0xFF9D4235);
        } else {
            // Highlights one of three dots, stepping every 0.3 seconds.
            int index = (int) ((System.nanoTime() / 300_000_000L) % 3);
            for (int i = 0; i < 3; i++)
                g.m_280509_(width / 2 - 7 + i * 6, top - 10, width / 2 - 5 + i * 6, top - 8,
                        i == index ? 0xFFAA5848 : 0xFF3B3E3C);
        }

        // Vertically centres the tip lines, 11 pixels apart, in the bottom bar.
        yy = height - bottom + (bottom - tips.size() * 11) / 2;
        for (FormattedCharSequence line : tips) {
            g.m_280649_(font, line, (width - font.m_92724_(line)) / 2, yy, 0xFFE6E3D9, false);
            yy += 11;
        }
        // Buttons are repositioned every frame so they follow the current screen size and bar
        // height.
        layoutControls(s);
        // Widgets are drawn again inside the z 900 layer so they stay visible above the painted
        // backdrop.
        for (var child : s.m_6702_())
            if (child instanceof Renderable r) r.m_88315_(g, mx, my, dt);
        g.m_280168_().m_85849_();
        g.m_280262_();
    }
}
