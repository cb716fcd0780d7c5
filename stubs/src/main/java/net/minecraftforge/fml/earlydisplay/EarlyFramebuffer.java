// Stand-in for Forge 47 (net.minecraftforge.fml.earlydisplay.EarlyFramebuffer): the early display's off-screen target (ids only; no GL yet).
package net.minecraftforge.fml.earlydisplay;

import java.util.concurrent.atomic.AtomicInteger;

public class EarlyFramebuffer {
    private static final AtomicInteger NAMES = new AtomicInteger();
    private final int framebuffer;
    private final RenderElement.DisplayContext context;
    private boolean closed;
    EarlyFramebuffer(RenderElement.DisplayContext context) { this.context = context; framebuffer = NAMES.incrementAndGet(); }
    public void close() { closed = true; }
}
