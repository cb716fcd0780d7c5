/*
 * Routes Forge client events to the menu code: screen openings swap the vanilla title screen and
 * stop menu music, end-of-tick pulses drive the music loop and loading visuals, and each played
 * sound first goes through the click filter, then the ending and menu music rules. The validation
 * hooks run only when their JVM system property is set to true, for example -Dphe.menuqa=true.
 */
package com.syranor.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.client.event.sound.PlaySoundSourceEvent;
import net.minecraftforge.client.event.sound.PlayStreamingSourceEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "syranor", value = Dist.CLIENT)
public final class MenuEvents {
    /**
     * LOWEST priority makes this listener run after the others, so it sees and replaces whatever
     * screen they settled on.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void open(ScreenEvent.Opening event) {
        // The exact class check leaves subclasses of TitleScreen in place; only the plain vanilla
        // title screen is swapped.
        if (event.getNewScreen() != null && event.getNewScreen().getClass() == TitleScreen.class) {
            event.setNewScreen(new HorrorTitleScreen());
        }

        // Music stops only when leaving a music screen for one without music; moving between two
        // music screens, such as title to goal, keeps the track playing.
        if (MenuMusic.screenAllowsMusic(event.getCurrentScreen())
                && !MenuMusic.screenAllowsMusic(event.getNewScreen())) {
            MenuMusic.stop();
        }
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        // The client tick fires in both START and END phases, and this check keeps the work to
        // once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        MenuMusic.pulse();
        if (Boolean.getBoolean("phe.evacqa")) ClientValidationEvacuation.menuTick();
        if (Boolean.getBoolean("phe.photo15") || Boolean.getBoolean("phe.qaSingle"))
            ClientValidation15.menuTick();
        if (Boolean.getBoolean("phe.photo17")) ClientValidation17.menuTick();
        if (Boolean.getBoolean("phe.photo171")) ClientValidation171.menuTick();
        if (Boolean.getBoolean("phe.goalqa")) ClientValidationGoal.tick();
        CinematicLoading.pulse();
        if (Boolean.getBoolean("phe.cinematicqa")) ClientValidationCinematic.tick();
        if (Boolean.getBoolean("phe.expansionqa")) ClientValidationExpansion.tick();
        if (Boolean.getBoolean("phe.menuqa")) ClientValidationMenu.tick();
        if (Boolean.getBoolean("phe.menuReturnqa")) ClientValidationMenu.returnTick();
        if (Boolean.getBoolean("phe.menuFallbackqa")) ClientValidationMenu.fallbackTick();
        if (Boolean.getBoolean("phe.lightingqa")) ClientValidationLighting.tick();
    }

    @SubscribeEvent
    public static void rendered(ScreenEvent.Render.Post event) {
        if (Boolean.getBoolean("phe.lightingqa")
                && event.getScreen() instanceof HorrorTitleScreen)
            ClientValidationLighting.frame(event.getGuiGraphics());
    }

    @SubscribeEvent
    public static void play(PlaySoundEvent event) {
        // The click filter runs first, so the sound read on the next line is already the
        // replacement or null.
        MenuClick.filter(event);
        SoundInstance sound = event.getSound();
        if (Boolean.getBoolean("phe.evacqa")) ClientValidationEvacuation.sound(sound);
        // While the ending is active, every music sound is cancelled before any later hook sees
        // it.
        if (ClientEvents.endingActive() && sound != null && sound.m_8070_() == SoundSource.MUSIC) {
            event.setSound(null);
            return;
        }
        if (Boolean.getBoolean("phe.goalqa")) ClientValidationGoal.sound(sound);
        if (Boolean.getBoolean("phe.photo15")) ClientValidation15.sound(sound);
        if (Boolean.getBoolean("phe.photo17")) ClientValidation17.sound(sound);
        if (Boolean.getBoolean("phe.photo171")) ClientValidation171.sound(sound);
        if (Boolean.getBoolean("phe.cameraqa")) ClientValidationCamera.sound(sound);
        if (Boolean.getBoolean("phe.expansionqa")) ClientValidationExpansion.sound(sound);
        if (Boolean.getBoolean("phe.menuqa") && sound != null)
            ClientValidationMenu.sound(sound);
        // On music screens, any music that is not the menu Track is dropped, so only the loop's
        // own track plays there.
        if (sound != null && MenuMusic.screenAllowsMusic(Minecraft.m_91087_().f_91080_)
                && sound.m_8070_() == SoundSource.MUSIC && !MenuMusic.owns(sound))
            event.setSound(null);
    }

    @SubscribeEvent
    public static void stream(PlayStreamingSourceEvent event) {
        // The menu music sees every streaming start so it can stamp its own track or stop a stale
        // one.
        MenuMusic.sourceStarted(event);
        EvacuationAudio.started(event);
    }

    @SubscribeEvent
    public static void source(PlaySoundSourceEvent event) {
        EvacuationAudio.started(event);
        if (Boolean.getBoolean("phe.menuqa") || Boolean.getBoolean("phe.menuFallbackqa"))
            ClientValidationMenu.source(event);
    }
}
