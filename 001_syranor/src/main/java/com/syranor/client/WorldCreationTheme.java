/*
 * Restyles the vanilla create-world flow: mixins call background, button and tabs from inside
 * vanilla render methods, and each of button and tabs returns whether it painted so the caller can
 * cancel the vanilla drawing. The styled scope is CreateWorldScreen itself plus screens of the
 * listed kinds opened from an already styled screen, which opening records in a weak set. Button
 * painters are cached per widget in a weak map, and a post-render listener adds a separator strip
 * over the create screen's footer area.
 */
package com.syranor.client;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.TabButton;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.components.tabs.TabNavigationBar;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Scope guards shared by every cosmetic world-creation injection. */
@Mod.EventBusSubscriber(modid = "syranor", value = Dist.CLIENT)
public final class WorldCreationTheme {
    /**
     * Weak keys let recorded screens drop out once nothing else references them; membership
     * chains, because opening tests styled on the current screen, so a pack screen opened from a
     * flat-world screen opened from create world is also recorded.
     */
    private static final Set<Screen> children = Collections.newSetFromMap(new WeakHashMap<>());

    // Reused only while the owning button remains alive.
    private static final Map<AbstractWidget, HorrorButtonStyle> painters = new WeakHashMap<>();

    public static boolean creation(final Screen screen) {
        return screen instanceof CreateWorldScreen;
    }

    public static boolean styled(final Screen screen) {
        return creation(screen) || children.contains(screen);
    }

    @SubscribeEvent
    public static void opening(final ScreenEvent.Opening event) {
        final Screen next = event.getNewScreen();
        // Only screens opened directly from a styled screen qualify; the SelectWorldScreen suffix
        // is excluded so returning to the world list leaves the theme.
        if (next != null && styled(event.getCurrentScreen())) {
            final String name = next.getClass().getName();
            if ((name.startsWith("net.minecraft.client.gui.screens.worldselection.")
                    && !name.endsWith("SelectWorldScreen"))
                    || name.startsWith("net.minecraft.client.gui.screens.packs.")
                    || name.equals("net.minecraft.client.gui.screens.CreateFlatWorldScreen")
                    || name.equals("net.minecraft.client.gui.screens.PresetFlatWorldScreen")
                    || name.equals("net.minecraft.client.gui.screens.ConfirmScreen")
                    || name.equals("net.minecraft.client.gui.screens.AlertScreen")) {
                children.add(next);
            }
        }
    }

    /**
     * Layers a full-screen cover, a translucent overlay, a central panel and top and bottom
     * gradients; the panel's half-extent is capped at 180 and keeps 8 units from each side, so
     * f_96543_ of 300 gives min(180, 142) = 142 and spans 8 to 292, while 854 gives 180 and spans
     * 247 to 607.
     */
    public static void background(final Screen screen, final GuiGraphics g) {
        CinematicAssets.cover(g, "create_world", 0, 0, screen.f_96543_, screen.f_96544_, 1F);
        g.m_280509_(0, 0, screen.f_96543_, screen.f_96544_, 0x30000000);
        final int half = Math.min(180, (screen.f_96543_ - 16) / 2);
        g.m_280509_(screen.f_96543_ / 2 - half, 30, screen.f_96543_ / 2 + half, screen.f_96544_ - 42, 0x79060909);
        g.m_280024_(0, 0, screen.f_96543_, 28, 0xB8090C0E, 0x60090C0E);
        g.m_280024_(0, screen.f_96544_ - 38, screen.f_96543_, screen.f_96544_, 0x80090C0E, 0xE0090C0E);
    }

    // Scoped to Minecraft-owned widgets only; the mod's own widgets keep their rendering.
    public static boolean button(final GuiGraphics g, final AbstractWidget widget) {
        if (styled(Minecraft.m_91087_().f_91080_)
                && widget.getClass().getName().startsWith("net.minecraft.")) {
            // The same HorrorButtonStyle instance is reused on every frame for a given widget.
            painters.computeIfAbsent(widget, k -> new HorrorButtonStyle())
                    .render(g, widget);
            // Selected tabs get an extra 2-unit strip, inset 4 from each side and ending 1 above
            // the widget's bottom edge.
            if (widget instanceof TabButton tab && tab.m_274319_()) {
                g.m_280509_(widget.m_252754_() + 4, widget.m_252907_() + widget.m_93694_() - 3,
                        widget.m_252754_() + widget.m_5711_() - 4,
                        widget.m_252907_() + widget.m_93694_() - 1, 0xFFA14335);
            }
            // True makes the mixin cancel vanilla renderWidget; false leaves vanilla painting
            // untouched.
            return true;
        }
        return false;
    }

    public static boolean tabs(final TabNavigationBar bar, final GuiGraphics g,
                               final int mouseX, final int mouseY, final float delta) {
        // Unlike button, this applies only to CreateWorldScreen itself, not to recorded child
        // screens.
        if (!creation(Minecraft.m_91087_().f_91080_)) {
            return false;
        }
        // Render only the bar's children instead of the bar's own render.
        for (final GuiEventListener child : bar.m_6702_()) {
            if (child instanceof Renderable r) {
                r.m_88315_(g, mouseX, mouseY, delta);
            }
        }
        // Returning true cancels the bar's own render, so only Renderable children are drawn and
        // any other children are skipped.
        return true;
    }

    @SubscribeEvent
    public static void after(final ScreenEvent.Render.Post event) {
        if (!creation(event.getScreen())) {
            return;
        }
        // The strip starts near f_96544_ - 38, the same row where the bottom gradient in
        // background begins, adjusted by Mth.m_144941_ with 2, and is 2 units tall.
        final int y = Mth.m_144941_(event.getScreen().f_96544_ - 38, 2);
        event.getGuiGraphics().m_280509_(0, y, event.getScreen().f_96543_, y + 2, 0xFF38302B);
    }
}
