// Stand-in for Forge 47 (net.minecraftforge.client.event.RenderGuiEvent): around the in-game HUD draw.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class RenderGuiEvent extends Event {
    private final GuiGraphics guiGraphics;
    /**
     * Drops the partial tick; Forge's event also exposes it and the window.
     */
    protected RenderGuiEvent(GuiGraphics guiGraphics, float partialTick) { this.guiGraphics = guiGraphics; }
    public GuiGraphics getGuiGraphics() { return guiGraphics; }
    @Cancelable public static class Pre extends RenderGuiEvent { public Pre(GuiGraphics g, float partialTick) { super(g, partialTick); } }
    public static class Post extends RenderGuiEvent { public Post(GuiGraphics g, float partialTick) { super(g, partialTick); } }
}
