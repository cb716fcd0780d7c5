// Stand-in for Forge 47 (net.minecraftforge.fml.earlydisplay.RenderElement): one drawn element of the early display.
package net.minecraftforge.fml.earlydisplay;

import java.util.function.Supplier;

public class RenderElement {
    public record DisplayContext(int width, int height, int scale, ElementShader elementShader, ColourScheme colourScheme, PerformanceInfo performance) {
        public int scaledWidth() { return width / scale; }
        public int scaledHeight() { return height / scale; }
    }
    interface Initializer extends Supplier<Renderer> {}
    interface Renderer { void accept(SimpleBufferBuilder bb, DisplayContext ctx, int frame); }
    private static final SimpleBufferBuilder bufferBuilder = new SimpleBufferBuilder(1024 * 1024);
    private final Renderer renderer;
    RenderElement(Initializer initializer) { renderer = initializer.get(); }
    public void render(DisplayContext ctx, int frameNumber) { renderer.accept(bufferBuilder, ctx, frameNumber); }
}
