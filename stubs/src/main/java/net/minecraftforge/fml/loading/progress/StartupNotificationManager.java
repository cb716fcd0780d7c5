// Stand-in for Forge 47 (net.minecraftforge.fml.loading.progress.StartupNotificationManager): the live startup progress bars.
package net.minecraftforge.fml.loading.progress;

import java.util.Deque;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedDeque;

public class StartupNotificationManager {
    private static final Deque<ProgressMeter> progressMeters = new ConcurrentLinkedDeque<>();
    public static ProgressMeter addProgressBar(String barName, int count) {
        ProgressMeter meter = new ProgressMeter(barName, count, new Message(barName));
        progressMeters.push(meter);
        return meter;
    }
    public static ProgressMeter prependProgressBar(String barName, int count) {
        ProgressMeter meter = new ProgressMeter(barName, count, new Message(barName));
        progressMeters.addLast(meter);
        return meter;
    }
    static void popBar(ProgressMeter meter) { progressMeters.remove(meter); }
    public static List<ProgressMeter> getCurrentProgress() { return List.copyOf(progressMeters); }
}
