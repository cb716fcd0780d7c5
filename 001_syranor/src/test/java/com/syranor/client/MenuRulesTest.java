/*
 * Checks the client menu rules on a single headless client: which sounds MenuEvents.play lets
 * through on each screen, how MenuMusicLoop moves between closed, idle, playing and silence on a
 * nanosecond clock, which widgets WorldCreationTheme paints and on which screens, and how
 * LoadingTimeline picks slots, images, tips and fade blends from elapsed time. Screens are
 * switched by assigning the client's current-screen field directly.
 */
package com.syranor.client;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.platform.Window;
import java.nio.file.Path;
import java.util.Random;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.tabs.TabNavigationBar;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Menu music ownership and its loop, the world-creation theme's scope, the loading slideshow's timeline. */
class MenuRulesTest {
    static Minecraft mc;
    /**
     * One client for the whole class, with an 854 by 480 window.
     */
    @BeforeAll static void client(@TempDir Path dir) { mc = new Minecraft(dir.toFile(), new Window(0L, 854, 480)); }

    static SoundInstance sound(String id, SoundSource source) {
        return new SimpleSoundInstance(new ResourceLocation(id), source, 1F, 1F, SoundInstance.m_235150_(), false, 0, SoundInstance.Attenuation.NONE, 0, 0, 0, true);
    }
    /**
     * Sets the current screen, fires the sound event through MenuEvents.play and reports whether
     * the event still holds a sound afterwards.
     */
    static boolean played(Screen screen, SoundInstance sound) { mc.f_91080_ = screen; PlaySoundEvent e = new PlaySoundEvent(sound); MenuEvents.play(e); return e.getSound() != null; }

    @Test void onMenuScreensOnlyTheMenuMusicPlays() {
        ScreenEvent.Opening opening = new ScreenEvent.Opening(null, new TitleScreen());
        // The handler swaps the vanilla title screen for HorrorTitleScreen on the event itself.
        MenuEvents.open(opening);
        HorrorTitleScreen title = assertInstanceOf(HorrorTitleScreen.class, opening.getNewScreen());
        assertFalse(played(title, sound("minecraft:music.menu", SoundSource.MUSIC)));
        assertFalse(played(new GoalScreen(title), sound("othermod:theme", SoundSource.MUSIC)));
        // A MASTER-source click passes on the title screen, so only music is filtered there.
        assertTrue(played(title, sound("minecraft:ui.button.click", SoundSource.MASTER)));
        assertTrue(played(new SelectWorldScreen(title), sound("minecraft:music.menu", SoundSource.MUSIC)));
        // With no screen open, mod music plays.
        assertTrue(played(null, sound("syranor:music_1", SoundSource.MUSIC)));
    }

    @Test void theMenuMusicLoopPlaysOneTrackThenKeepsSevenSecondsOfSilence() {
        MenuMusicLoop loop = new MenuMusicLoop();
        // A loop that was never opened refuses to start.
        assertFalse(loop.requestStart(0));
        loop.open();
        // Only the first request after open is granted; a second one a nanosecond later is
        // refused.
        assertTrue(loop.requestStart(0)); assertFalse(loop.requestStart(1));
        loop.started(); assertEquals(MenuMusicLoop.State.PLAYING, loop.state());
        loop.ended(100);
        assertEquals(100 + MenuMusicLoop.SILENCE_NANOS, loop.deadline());
        // Reopening during the silence still refuses until the deadline: 99 + SILENCE_NANOS is
        // refused and 100 + SILENCE_NANOS is allowed.
        loop.open(); assertFalse(loop.requestStart(99 + MenuMusicLoop.SILENCE_NANOS));
        assertTrue(loop.requestStart(100 + MenuMusicLoop.SILENCE_NANOS));
        loop.ended(200); loop.close();
        // Once closed, even Long.MAX_VALUE does not start it.
        assertEquals(MenuMusicLoop.State.CLOSED, loop.state()); assertFalse(loop.requestStart(Long.MAX_VALUE));
    }

    @Test void theWorldCreationThemePaintsOnlyVanillaWidgetsOfCreationScreensAndTheirDialogs() {
        GuiGraphics g = new GuiGraphics(mc, mc.m_91269_().m_110104_());
        Button vanilla = Button.m_253074_(Component.m_237113_("Done"), b -> {}).m_252987_(0, 0, 100, 20).m_253136_();
        CreateWorldScreen creation = new CreateWorldScreen(null);
        mc.f_91080_ = creation;
        assertTrue(WorldCreationTheme.button(g, vanilla));
        // The mod's own HorrorButton is left alone; only vanilla buttons are painted.
        assertFalse(WorldCreationTheme.button(g, new HorrorButton(0, 0, 100, 20, "Back", () -> {})));
        assertTrue(WorldCreationTheme.tabs(new TabNavigationBar(100, Component.m_237113_("Game")), g, 0, 0, 0));
        ConfirmScreen dialog = new ConfirmScreen(b -> {}, Component.m_237113_("?"), Component.m_237113_("?"));
        // Opening the dialog from the creation screen marks it styled, so its buttons are painted
        // but tab bars are not.
        WorldCreationTheme.opening(new ScreenEvent.Opening(creation, dialog));
        mc.f_91080_ = dialog;
        assertTrue(WorldCreationTheme.styled(dialog) && WorldCreationTheme.button(g, vanilla));
        assertFalse(WorldCreationTheme.tabs(new TabNavigationBar(100, Component.m_237113_("Game")), g, 0, 0, 0));
        mc.f_91080_ = new SelectWorldScreen(null);
        // Outside world creation the vanilla button is no longer painted.
        assertFalse(WorldCreationTheme.button(g, vanilla));
    }

    @Test void theLoadingSlideshowChangesImageAndTipEachIntervalAndFadesIn() {
        long start = 1_000;
        // Starts at 1,000 with counts 4 and 5 and a seeded Random; a first count of 0 is rejected
        // further down.
        LoadingTimeline timeline = new LoadingTimeline(start, 4, 5, new Random(7));
        LoadingTimeline.Frame first = timeline.sample(start + 10);
        // Within the first interval the previous image equals the current one and blend is already
        // 1.
        assertEquals(0, first.slot()); assertEquals(first.image(), first.previous()); assertEquals(1F, first.blend());
        LoadingTimeline.Frame next = timeline.sample(start + LoadingTimeline.INTERVAL + LoadingTimeline.FADE / 2);
        assertEquals(1, next.slot()); assertEquals(first.image(), next.previous());
        assertNotEquals(first.image(), next.image()); assertNotEquals(first.tip(), next.tip());
        // Half a fade into slot 1 gives a blend of about 0.5.
        assertEquals(0.5F, next.blend(), 0.01F);
        assertEquals(1F, timeline.sample(start + 2 * LoadingTimeline.INTERVAL - 1).blend());
        LoadingTimeline.Frame later = timeline.sample(start + 5 * LoadingTimeline.INTERVAL);
        // Exactly five intervals in, slot 5 begins with blend 0, and its previous image is slot
        // 1's.
        assertEquals(5, later.slot()); assertEquals(next.image(), later.previous()); assertEquals(0F, later.blend());
        LoadingTimeline single = new LoadingTimeline(0, 1, 1, new Random(1));
        // With one image the index stays 0 for every slot.
        assertEquals(0, single.sample(3 * LoadingTimeline.INTERVAL).image());
        assertThrows(IllegalArgumentException.class, () -> new LoadingTimeline(0, 0, 5, new Random()));
    }
}
