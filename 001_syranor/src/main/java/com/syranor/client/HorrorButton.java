/*
 * A Button drawn by HorrorButtonStyle, built either from a label and a Runnable or around an
 * existing Button whose press it forwards. For a wrapped button, sync copies the delegate's flags,
 * position, size, message and tooltip before each click and each render, so later changes to the
 * delegate show through. place moves both copies, and the click sound is replaced by
 * MenuClick.play.
 */
package com.syranor.client;

import com.syranor.Texts;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.sounds.SoundManager;

final class HorrorButton extends Button {
    private final Button delegate;
    /**
     * Holds hover easing and frame timing, so each button needs its own instance.
     */
    private final HorrorButtonStyle style = new HorrorButtonStyle();

    HorrorButton(int x, int y, int w, int h, String name, Runnable action) {
        // The press lambda ignores the button argument and just runs the given action.
        super(x, y, w, h, Texts.c(name), b -> action.run(), f_252438_);
        // A null delegate marks a standalone button; sync and place both test for it.
        delegate = null;
    }

    HorrorButton(Button original) {
        super(original.m_252754_(), original.m_252907_(), original.m_5711_(), original.m_93694_(),
                original.m_6035_(), b -> original.m_5691_(), f_252438_);
        delegate = original;
        // The constructor only copies geometry and message, so sync runs at once to bring over the
        // flags and tooltip as well.
        sync();
    }

    void sync() {
        if (delegate == null) return;
        f_93623_ = delegate.f_93623_;
        f_93624_ = delegate.f_93624_;
        m_252865_(delegate.m_252754_());
        m_253211_(delegate.m_252907_());
        m_93674_(delegate.m_5711_());
        setHeight(delegate.m_93694_());
        m_93666_(delegate.m_6035_());
        m_257544_(delegate.m_278622_());
    }

    /**
     * The delegate is moved too, because the next sync copies its position back and would
     * otherwise undo this move.
     */
    void place(int x, int y) {
        if (delegate != null) {
            delegate.m_252865_(x);
            delegate.m_253211_(y);
        }
        m_252865_(x);
        m_253211_(y);
    }

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        // Syncing first makes the hit test use the delegate's current position and flags.
        sync();
        return super.m_6375_(mx, my, button);
    }

    @Override
    public void m_7435_(SoundManager sounds) {
        MenuClick.play();
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mx, int my, float delta) {
        sync();
        // Checked after sync, so hiding the delegate hides this button on the same frame.
        if (!f_93624_) return;
        style.render(graphics, this);
    }
}
