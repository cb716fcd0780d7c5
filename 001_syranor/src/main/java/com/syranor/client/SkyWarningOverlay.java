/*
 * Shows a centered, scaled warning for a number of ticks that update sets and tick counts down.
 * render draws nothing while a mission or priority warning, the ending, or hand suppression is
 * active.
 */
package com.syranor.client;

import com.syranor.SkyWarningCycle;
import com.syranor.Texts;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.FormattedCharSequence;

public final class SkyWarningOverlay {
   public static final String MESSAGE = "The helicopter can't find you if you're hiding under cover!";
   private static int remaining;

   /**
    * Clamps to 0..SkyWarningCycle.VISIBLE, so a negative count hides the warning.
    */
   public static void update(int ticks) {
      remaining = Math.max(0, Math.min(SkyWarningCycle.VISIBLE, ticks));
   }

   static void tick() {
      if (remaining > 0) {
         remaining--;
      }
   }

   static void render(GuiGraphics g) {
      if (remaining > 0
         && !MissionWarningOverlay.active()
         && !ClientEvents.endingActive()
         && !DisruptorClient.priorityWarningActive()
         && !ClientCapture.suppressHands()) {
         Minecraft mc = Minecraft.m_91087_();
         // Scale is 1.0 at 250 px wide, grows with width and stops at 1.6.
         float scale = Math.min(1.6F, g.m_280182_() / 250.0F);
         List<FormattedCharSequence> lines = mc.f_91062_
            .m_92923_(Texts.c(MESSAGE), Math.max(100, (int)((g.m_280182_() - 40) / scale)));
         g.m_280168_().m_85836_();
         // Lines take 12 px each, so shifting up by lines·6·scale centers the scaled block
         // vertically.
         g.m_280168_().m_252880_(g.m_280182_() / 2.0F, g.m_280206_() / 2.0F - lines.size() * 6 * scale, 0.0F);
         g.m_280168_().m_85841_(scale, scale, 1.0F);
         int y = 0;

         for (FormattedCharSequence line : lines) {
            g.m_280649_(mc.f_91062_, line, -mc.f_91062_.m_92724_(line) / 2, y, 0xFFFFAA86, true);
            y += 12;
         }

         g.m_280168_().m_85849_();
      }
   }
}
