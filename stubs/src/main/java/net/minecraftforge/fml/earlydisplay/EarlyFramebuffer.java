// Stand-in for Forge 47 (net.minecraftforge.fml.earlydisplay.EarlyFramebuffer): the early display's off-screen target (a GL framebuffer with a colour texture).
package net.minecraftforge.fml.earlydisplay;

import org.lwjgl.opengl.GL32C;

public class EarlyFramebuffer {
    private final int framebuffer, texture;
    private final RenderElement.DisplayContext context;
    EarlyFramebuffer(RenderElement.DisplayContext context) {
        this.context = context;
        framebuffer = GL32C.glGenFramebuffers(); texture = GL32C.glGenTextures();
        GL32C.glBindTexture(GL32C.GL_TEXTURE_2D, texture);
        GL32C.glTexImage2D(GL32C.GL_TEXTURE_2D, 0, GL32C.GL_RGBA8, context.scaledWidth(), context.scaledHeight(), 0, GL32C.GL_RGBA, GL32C.GL_UNSIGNED_BYTE, 0L);
        GL32C.glTexParameteri(GL32C.GL_TEXTURE_2D, GL32C.GL_TEXTURE_MIN_FILTER, GL32C.GL_LINEAR);
        GL32C.glBindFramebuffer(GL32C.GL_FRAMEBUFFER, framebuffer);
        GL32C.glFramebufferTexture2D(GL32C.GL_FRAMEBUFFER, GL32C.GL_COLOR_ATTACHMENT0, GL32C.GL_TEXTURE_2D, texture, 0);
        GL32C.glBindFramebuffer(GL32C.GL_FRAMEBUFFER, 0); GL32C.glBindTexture(GL32C.GL_TEXTURE_2D, 0);
    }
    void activate() { GL32C.glBindFramebuffer(GL32C.GL_FRAMEBUFFER, framebuffer); }
    /** Copies the frame, scaled, to the window's framebuffer. */
    void draw(int windowWidth, int windowHeight) {
        GL32C.glBindFramebuffer(GL32C.GL_READ_FRAMEBUFFER, framebuffer); GL32C.glBindFramebuffer(GL32C.GL_DRAW_FRAMEBUFFER, 0);
        GL32C.glBlitFramebuffer(0, 0, context.scaledWidth(), context.scaledHeight(), 0, 0, windowWidth, windowHeight, GL32C.GL_COLOR_BUFFER_BIT, GL32C.GL_LINEAR);
        GL32C.glBindFramebuffer(GL32C.GL_FRAMEBUFFER, 0);
    }
    public void close() { GL32C.glDeleteFramebuffers(framebuffer); GL32C.glDeleteTextures(texture); }
}
