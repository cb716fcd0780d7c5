package com.syranor.client;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.gui.GuiGraphics;

/** QA hook (-Dphe.lightingqa): logs the current screen when it changes; the first title screen frame of each GUI size is written to a PNG. */
public final class ClientValidationLighting{
    static void tick(){ ClientValidation.changed("lightingqa",ClientValidation.screen()); }
    static void frame(GuiGraphics g){
        if(!ClientValidation.changed("lightingqa frame","title screen "+g.m_280182_()+"x"+g.m_280206_())) return;
        NativeImage image=Screenshot.m_92279_(Minecraft.m_91087_().m_91385_());
        try{ ClientValidation.png("lightingqa",image); }finally{ image.close(); }
    }
}
