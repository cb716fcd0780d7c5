// Stand-in for Forge 47 (net.minecraftforge.fml.earlydisplay.ColourScheme): early display colours (0xRRGGBB).
package net.minecraftforge.fml.earlydisplay;

public record ColourScheme(int background, int foreground) {
    public static final ColourScheme RED = new ColourScheme(0xEF323D, 0xFFFFFF);
    public static final ColourScheme BLACK = new ColourScheme(0x000000, 0xFFFFFF);
}
