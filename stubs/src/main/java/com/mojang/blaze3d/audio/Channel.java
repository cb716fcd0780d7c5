// Stand-in for Minecraft 1.20.1 (com.mojang.blaze3d.audio.Channel): written from the mod's callers.
package com.mojang.blaze3d.audio;

/** One playing source: no audio output, only its stop and pause state. */
public class Channel {
    private boolean stopped, paused;
    public void m_83679_() { stopped = true; } // stop
    public void m_83677_() { paused = true; } // pause
    public void m_83678_() { paused = false; } // unpause
    public boolean stopped() { return stopped; }
    public boolean paused() { return paused; }
}
