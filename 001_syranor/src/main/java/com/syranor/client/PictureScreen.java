/*
 * Shows one photo at full size on a paper frame with its caption, plus a Close button that returns
 * to the screen that opened it. Each frame asks PhotoCache for the full image of the record. It
 * draws whatever texture comes back, which may be the thumbnail while the full image loads. With
 * no texture, it shows a loading or failure message.
 */
package com.syranor.client;

import com.syranor.PhotoLayout;
import com.syranor.PhotoRecord;
import com.syranor.Texts;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;

public final class PictureScreen extends Screen {
    private final PhotoRecord record;
    private final BlockPos board;
    private final Screen parent;

    public PictureScreen(PhotoRecord record, BlockPos board, Screen parent) {
        super(Texts.picture(record.name()));
        this.record = record;
        this.board = board;
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        // The button sits centred at the bottom. Its custom renderer draws only the centred label,
        // gold when hovered, instead of the default button look.
        m_142416_(new Button(f_96543_ / 2 - 35, f_96544_ - 22, 70, 20, Texts.c("Close"), b -> m_7379_(), supplier -> supplier.get()) {
            @Override
            protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
                graphics.m_280653_(PictureScreen.this.f_96547_, m_6035_(), m_252754_() + f_93618_ / 2, m_252907_() + 6, m_198029_() ? 0xffffdc92 : 0xffffffff);
            }
        });
    }

    @Override
    public boolean m_7043_() { return false; }

    @Override
    public void m_7379_() { f_96541_.m_91152_(parent); }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The image fits the screen minus 10 px of width and 24 px of height. The frame adds those
        // back as a 5 px border and a 19 px strip below for the caption.
        PhotoLayout box = PhotoLayout.fit(f_96543_ - 10, f_96544_ - 24, record.width(), record.height());
        int x = box.x();
        int y = box.y();
        int width = box.width() + 10;
        int height = box.height() + 24;
        // A translucent black rectangle offset by 3 px acts as a drop shadow behind the paper.
        graphics.m_280509_(x + 3, y + 3, x + width + 3, y + height + 3, 0x70000000);
        graphics.m_280509_(x, y, x + width, y + height, Ui.PAPER);
        ResourceLocation image = PhotoCache.get(record.id(), board, true);
        if (image != null) {
            graphics.m_280163_(image, x + 5, y + 5, 0, 0, box.width(), box.height(), box.width(), box.height());
        } else {
            // Failed photos show "Image unavailable", and anything else is still loading.
            graphics.m_280653_(f_96547_, Texts.c(PhotoCache.failed(record.id()) ? "Image unavailable" : "Developing..."), f_96543_ / 2, f_96544_ / 2, Ui.INK);
        }
        MutableComponent caption = Texts.picture(record.name());
        // The caption shrinks to fit the frame minus 16 px but is never enlarged. A 200 px caption
        // in a 150 px frame gets a scale of 0.67. The max(1, …) avoids dividing by zero for an
        // empty caption.
        float scale = Math.min(1F, (width - 16F) / Math.max(1, f_96547_.m_92852_(caption)));
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(x + 8, y + height - 15, 0);
        graphics.m_280168_().m_85841_(scale, scale, 1F);
        graphics.m_280614_(f_96547_, caption, 0, 0, Ui.INK, false);
        graphics.m_280168_().m_85849_();
        // Drawn last so the Close button appears above the photo.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }
}
