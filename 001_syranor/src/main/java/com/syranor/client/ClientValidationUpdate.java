package com.syranor.client;

import net.minecraft.client.Minecraft;

/** QA hook (-Dphe.updateqa): logs the screen and dimension when they change. */
public final class ClientValidationUpdate{
    static void tick(){ Minecraft mc=Minecraft.m_91087_(); ClientValidation.changed("updateqa",ClientValidation.screen()+" dimension="+(mc.f_91073_==null?"none":mc.f_91073_.m_46472_().m_135782_())); }
}
