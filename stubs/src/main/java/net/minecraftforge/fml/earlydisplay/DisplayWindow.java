// Stand-in for Forge 47 (net.minecraftforge.fml.earlydisplay.DisplayWindow): the early loading display; fields as Forge (no GLFW window yet).
package net.minecraftforge.fml.earlydisplay;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import net.minecraftforge.fml.loading.ImmediateWindowProvider;

public class DisplayWindow implements ImmediateWindowProvider {
    private long window;
    private List<RenderElement> elements;
    private RenderElement.DisplayContext context;
    private EarlyFramebuffer framebuffer;
    private ColourScheme colourScheme = ColourScheme.RED;
    private SimpleFont font;
    private ScheduledExecutorService renderScheduler;
    private ScheduledFuture<?> initializationFuture;
    private final Semaphore renderLock = new Semaphore(1);
    private int framecount;
    private int winWidth = 854, winHeight = 480;

    @Override public String name() { return "fmlearlywindow"; }
    @Override public void initialize(String[] arguments) {
        for (int i = 0; i + 1 < arguments.length; i++) {
            if (arguments[i].equals("--width")) winWidth = Integer.parseInt(arguments[i + 1]);
            if (arguments[i].equals("--height")) winHeight = Integer.parseInt(arguments[i + 1]);
        }
        renderScheduler = Executors.newSingleThreadScheduledExecutor(r -> { Thread t = new Thread(r, "fml-early-display"); t.setDaemon(true); return t; });
        initializationFuture = renderScheduler.schedule(this::initRender, 1, TimeUnit.MILLISECONDS);
    }
    private void initRender() {
        context = new RenderElement.DisplayContext(winWidth, winHeight, 1, new ElementShader(), colourScheme, new PerformanceInfo());
        framebuffer = new EarlyFramebuffer(context);
        font = new SimpleFont(1);
        elements = new ArrayList<>();
    }
}
