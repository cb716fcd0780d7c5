/*
 * Runs once on the client tick. At the end phase of the first tick where m_91265_() is null and
 * f_91080_ is set, it reflectively calls a static finish() on an optional bootstrap class.
 */
package com.syranor.client;

import com.syranor.PHE;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "syranor", value = Dist.CLIENT)
public final class EarlyLoadingCleanup {
    private static boolean finished;

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (finished || event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.m_91265_() != null || mc.f_91080_ == null) return;
        // The flag is set before the call, so a call that throws is not retried on every later
        // tick.
        finished = true;
        try {
            // A missing class counts as the normal case and is ignored silently. Other reflective
            // or linkage failures are logged.
            Class.forName("com.syranor.bootstrap.EarlyTheme")
                .getMethod("finish")
                .invoke(null);
        } catch (ClassNotFoundException ignored) {
        } catch (ReflectiveOperationException | LinkageError error) {
            PHE.LOG.warn("Could not release optional early artwork", error);
        }
    }
}
