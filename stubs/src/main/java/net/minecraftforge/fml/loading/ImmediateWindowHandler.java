// Stand-in for Forge 47 (net.minecraftforge.fml.loading.ImmediateWindowHandler): holds the early display provider (read by reflection).
package net.minecraftforge.fml.loading;

import net.minecraftforge.fml.earlydisplay.DisplayWindow;

public final class ImmediateWindowHandler {
    private static ImmediateWindowProvider provider;
    private ImmediateWindowHandler() {}
    /** Starts Forge's own early display, as FML does on the client before mod discovery. */
    public static void load(String[] arguments) {
        provider = new DisplayWindow();
        provider.initialize(arguments);
    }
}
