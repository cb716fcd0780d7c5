// Stand-in for Forge 47 (net.minecraftforge.fml.earlydisplay.PerformanceInfo): memory use shown by the early display.
package net.minecraftforge.fml.earlydisplay;

public class PerformanceInfo {
    private float memory;
    public void update() { Runtime r = Runtime.getRuntime(); memory = (float) (r.totalMemory() - r.freeMemory()) / r.maxMemory(); }
    public float memory() { return memory; }
}
