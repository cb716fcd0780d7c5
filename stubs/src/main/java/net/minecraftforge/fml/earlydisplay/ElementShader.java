// Stand-in for Forge 47 (net.minecraftforge.fml.earlydisplay.ElementShader): the early display's shader; keeps its uniform state (no GL yet).
package net.minecraftforge.fml.earlydisplay;

public class ElementShader {
    public enum RenderType { FONT, TEXTURE, BAR }
    private boolean active;
    private int screenWidth, screenHeight, textureNumber;
    private RenderType renderType = RenderType.BAR;
    public void activate() { active = true; }
    public void updateScreenSizeUniform(int width, int height) { screenWidth = width; screenHeight = height; }
    public void updateTextureUniform(int textureNumber) { this.textureNumber = textureNumber; }
    public void updateRenderTypeUniform(RenderType type) { renderType = type; }
}
