package com.syranor.client;

import com.syranor.Texts;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.MutableComponent;

/** Placeholder slots drawn as "Coming Soon" cards. */
final class ComingSoonSlots{
    static final int COUNT=3;

    /** A vertical gradient backdrop with a large bold question mark centred on it. */
    static void image(GuiGraphics g,int x,int y,int w,int h){
        g.m_280024_(x,y,x+w,y+h/2,0xFF303634,0xFF8B8A7D);
        g.m_280024_(x,y+h/2,x+w,y+h,0xFF8B8A7D,0xFF303634);
        Font font=Minecraft.m_91087_().f_91062_;
        MutableComponent q=Texts.c("?").m_130940_(ChatFormatting.BOLD);
        // The glyph is sized to a 9×12 box fitted to the area, then cut to 65%. For example,
        // 116×86 gives min(12.9, 7.2) × 0.65 ≈ 4.66.
        float scale=Math.min(w/9f,h/12f)*0.65f;
        g.m_280168_().m_85836_();
        // This centres vertically using an 8 px line height at the chosen scale.
        g.m_280168_().m_252880_(x+w/2f,y+(h-8*scale)/2f,0);
        g.m_280168_().m_85841_(scale,scale,1);
        g.m_280614_(font,q,-font.m_92852_(q)/2,0,0xFF000000,false);
        g.m_280168_().m_85849_();
    }

    /** The "Coming Soon" card, drawn at the current pose origin. */
    static void card(GuiGraphics g){
        // The shadow is offset 3 px right and down from the card.
        g.m_280509_(3,3,129,117,0x70000000); // drop shadow
        g.m_280509_(0,0,126,114,Ui.PAPER);
        image(g,5,5,116,86);
        Font font=Minecraft.m_91087_().f_91062_;
        MutableComponent caption=Texts.c("Coming Soon");
        // The caption only shrinks to fit 114 px, never grows. max(1, …) avoids dividing by zero
        // for an empty width.
        float scale=Math.min(1f,114f/Math.max(1,font.m_92852_(caption)));
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(63f,99f,0);
        g.m_280168_().m_85841_(scale,scale,1);
        g.m_280614_(font,caption,-font.m_92852_(caption)/2,0,Ui.INK,false);
        g.m_280168_().m_85849_();
        Ui.pin(g,9,4);
    }
}
