// Stand-in for Forge 47 (net.minecraftforge.fml.earlydisplay.PerformanceInfo): memory use shown by the early display.
package net.minecraftforge.fml.earlydisplay;

public class PerformanceInfo {
}
