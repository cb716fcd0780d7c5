/*
 * Forge client event handlers that choose which menu screens get a custom look and menu sounds,
 * and then apply them. Screen opening, init, render, mouse and key events all ask themed or
 * audioScope. Opening adds screens reached from a themed screen to a shared weak set, so the theme
 * carries on through a chain of related dialogs. Init swaps plain buttons for HorrorButton
 * wrappers, and the render events draw the backdrop before the screen draws.
 */
package com.syranor.client;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSelectionList;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.AlertScreen;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.DirectJoinServerScreen;
import net.minecraft.client.gui.screens.EditServerScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.gui.screens.multiplayer.ServerSelectionList;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.client.gui.screens.worldselection.WorldSelectionList;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "syranor", value = Dist.CLIENT)
public final class MenuScreens {
    /**
     * Filled only by opening. The weak keys let a dialog leave the set once nothing else holds the
     * screen.
     */
    private static final Set<Screen> dialogs = Collections.newSetFromMap(new WeakHashMap<>());

    /**
     * Uses exact class equality, so subclasses of the two selector screens do not count. Null
     * gives false.
     */
    static boolean selector(Screen screen) {
        return screen != null
                && (screen.getClass() == SelectWorldScreen.class || screen.getClass() == JoinMultiplayerScreen.class);
    }

    static boolean themed(Screen screen) {
        return screen instanceof DifficultyScreen
                || selector(screen)
                || dialogs.contains(screen)
                || WorldCreationTheme.styled(screen);
    }

    /**
     * Wider than themed: it also covers screens that allow menu music or cinematic loading, so
     * those get input and click handling.
     */
    static boolean audioScope(Screen screen) {
        return themed(screen) || MenuMusic.screenAllowsMusic(screen) || CinematicLoading.supports(screen);
    }

    @SubscribeEvent
    public static void opening(ScreenEvent.Opening e) {
        Screen next = e.getNewScreen();
        Screen old = e.getCurrentScreen();
        // A null new screen means a screen is closing, and nothing is recorded.
        if (next == null) return;
        // A screen joins dialogs only when it is opened from a themed or title screen. Because it
        // is then themed itself, screens it opens can qualify in turn.
        if ((themed(old) || old instanceof HorrorTitleScreen) && (related(next) || CinematicLoading.supports(next))) {
            dialogs.add(next);
        }
    }

    private static boolean related(Screen screen) {
        // Every class in the two packages matches by name prefix. The four dialog types must match
        // exactly, not as subclasses.
        String name = screen.getClass().getName();
        return name.startsWith("net.minecraft.client.gui.screens.worldselection.")
                || name.startsWith("net.minecraft.client.gui.screens.multiplayer.")
                || screen.getClass() == ConfirmScreen.class
                || screen.getClass() == AlertScreen.class
                || screen.getClass() == EditServerScreen.class
                || screen.getClass() == DirectJoinServerScreen.class;
    }

    @SubscribeEvent
    public static void init(ScreenEvent.Init.Post e) {
        Screen s = e.getScreen();
        if (!(themed(s) || CinematicLoading.supports(s))) return;
        // Iterates over a copy because removeListener and addListener change the screen's own
        // listener list during the loop.
        for (GuiEventListener widget : List.copyOf(s.m_6702_())) {
            if (widget instanceof AbstractSelectionList<?> list && (selector(s) || WorldCreationTheme.styled(s))) {
                list.m_93488_(false);
                list.m_93496_(false);
            }
            // The exact-class test stops subclasses and already wrapped HorrorButtons from being
            // wrapped again.
            if (widget.getClass() == Button.class && !WorldCreationTheme.styled(s)) {
                e.removeListener(widget);
                e.addListener(new HorrorButton((Button) widget));
            }
        }
        CinematicLoading.layoutControls(s);
    }

    private static void background(Screen s, GuiGraphics g) {
        // Creation screens draw their own background and skip the selector panel below.
        if (WorldCreationTheme.creation(s)) {
            WorldCreationTheme.background(s, g);
            return;
        }
        if (selector(s)) {
            CinematicAssets.cover(g, s instanceof SelectWorldScreen ? "singleplayer" : "multiplayer", 0, 0, s.f_96543_, s.f_96544_, 1F);
        } else {
            g.m_280509_(0, 0, s.f_96543_, s.f_96544_, 0xff101312);
        }
        if (selector(s)) {
            // Example: a SelectWorldScreen 400 by 240 gives top 48, bottom 176 and half 159, so
            // the panel spans x 35 to 365 and is clamped to stay 5 pixels inside each edge.
            int top = s instanceof SelectWorldScreen ? 48 : 32;
            int bottom = s.f_96544_ - 64;
            int half = s instanceof SelectWorldScreen ? 159 : 154;
            g.m_280509_(Math.max(5, s.f_96543_ / 2 - half - 6), top, Math.min(s.f_96543_ - 5, s.f_96543_ / 2 + half + 6), bottom, 0x79060909);
            g.m_280024_(0, 0, s.f_96543_, top, 0xc0000000, 0x30000000);
            g.m_280024_(0, bottom, s.f_96543_, s.f_96544_, 0x40000000, 0xcc000000);
        }
    }

    @SubscribeEvent
    public static void before(ScreenEvent.Render.Pre e) {
        // DifficultyScreen counts as themed but gets no backdrop here.
        if (themed(e.getScreen()) && !(e.getScreen() instanceof DifficultyScreen)) {
            background(e.getScreen(), e.getGuiGraphics());
        }
        // Runs on every screen, themed or not, so each HorrorButton syncs before the frame is
        // drawn.
        for (GuiEventListener child : e.getScreen().m_6702_()) {
            if (child instanceof HorrorButton b) b.sync();
        }
    }

    @SubscribeEvent
    public static void background(ScreenEvent.BackgroundRendered e) {
        if (themed(e.getScreen()) && !(e.getScreen() instanceof DifficultyScreen)) {
            background(e.getScreen(), e.getGuiGraphics());
        }
    }

    @SubscribeEvent
    public static void mouse(ScreenEvent.MouseButtonPressed.Pre e) {
        if (!audioScope(e.getScreen())) {
            return;
        }
        // Any pressed button in scope counts as input, even if no click sound follows.
        MenuClick.input();
        if (e.getButton() != 0 || !selector(e.getScreen())) {
            return;
        }
        for (GuiEventListener widget : e.getScreen().m_6702_()) {
            if (!(widget instanceof AbstractSelectionList<?> list)) {
                continue;
            }
            double mouseX = e.getMouseX();
            double mouseY = e.getMouseY();
            // Entry rows are 36 pixels tall below a 4 pixel top padding.
            int row = (int) Math.floor((mouseY - list.getTop() - 4.0D + list.m_93517_()) / 36.0D);
            // The sound plays only inside the list bounds and on a world or online server entry.
            // Any other entry type stays silent.
            if (mouseX >= list.m_5747_()
                    && mouseX < list.m_93520_()
                    && mouseY >= list.getTop()
                    && mouseY < list.getBottom()
                    && row >= 0
                    && row < list.m_6702_().size()
                    && (list.m_6702_().get(row) instanceof WorldSelectionList.WorldListEntry
                            || list.m_6702_().get(row) instanceof ServerSelectionList.OnlineServerEntry)) {
                MenuClick.play();
            }
        }
    }

    @SubscribeEvent
    public static void key(ScreenEvent.KeyPressed.Pre e) {
        if (audioScope(e.getScreen())) {
            MenuClick.input();
        }
    }
}
