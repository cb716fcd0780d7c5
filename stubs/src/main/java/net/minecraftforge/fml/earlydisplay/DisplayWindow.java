// Stand-in for Forge 47 (net.minecraftforge.fml.earlydisplay.DisplayWindow): the early loading display, a GLFW window drawn on its own render thread (fields as Forge).
package net.minecraftforge.fml.earlydisplay;

import com.mojang.logging.LogUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.function.IntSupplier;
import java.util.function.Supplier;
import net.minecraftforge.fml.loading.ImmediateWindowHandler;
import net.minecraftforge.fml.loading.ImmediateWindowProvider;
import net.minecraftforge.fml.loading.progress.StartupNotificationManager;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GL32C;
import org.slf4j.Logger;

public class DisplayWindow implements ImmediateWindowProvider {
    private static final Logger LOGGER = LogUtils.getLogger();
    private long window;
    private List<RenderElement> elements;
    private RenderElement.DisplayContext context;
    private EarlyFramebuffer framebuffer;
    private ColourScheme colourScheme = ColourScheme.RED;
    private SimpleFont font;
    private ScheduledExecutorService renderScheduler;
    private ScheduledFuture<?> initializationFuture, windowTick;
    private final Semaphore renderLock = new Semaphore(1);
    private int framecount;
    private int winWidth = 854, winHeight = 480;

    /** Opens the window on the calling (main) thread, then sets up its GL state on the render thread, which draws a frame every 50 ms. */
    @Override public void initialize(String[] arguments) {
        for (int i = 0; i + 1 < arguments.length; i++) {
            if (arguments[i].equals("--width")) winWidth = Integer.parseInt(arguments[i + 1]);
            if (arguments[i].equals("--height")) winHeight = Integer.parseInt(arguments[i + 1]);
        }
        window = ImmediateWindowHandler.createWindow(winWidth, winHeight, "Minecraft: Forge Loading...");
        renderScheduler = Executors.newSingleThreadScheduledExecutor(r -> { Thread t = new Thread(r, "fml-early-display"); t.setDaemon(true); return t; });
        initializationFuture = renderScheduler.schedule(this::initRender, 1, TimeUnit.MILLISECONDS);
    }
    private void initRender() {
        if (window == 0L) throw new IllegalStateException("The early display has no window");
        GLFW.glfwMakeContextCurrent(window); GL.createCapabilities();
        LOGGER.info("GL info: {} GL version {}", GL32C.glGetString(GL32C.GL_RENDERER), GL32C.glGetString(GL32C.GL_VERSION));
        int[] w = new int[1], h = new int[1]; GLFW.glfwGetFramebufferSize(window, w, h);
        context = new RenderElement.DisplayContext(w[0], h[0], 1, new ElementShader(), colourScheme, new PerformanceInfo());
        framebuffer = new EarlyFramebuffer(context);
        font = new SimpleFont(1);
        // This list holds only the labels element; Forge's early display also draws progress bars,
        // memory use, recent log lines and its animated logo.
        elements = new ArrayList<>(List.of(new RenderElement(() -> (bb, ctx, frame) -> { // Forge's progress element: the live meters' labels
            bb.begin(SimpleBufferBuilder.Format.POS_TEX_COLOR, SimpleBufferBuilder.Mode.QUADS);
            font.generateVerticesForTexts(20, ctx.scaledHeight() - 100, bb, StartupNotificationManager.getCurrentProgress().stream()
                .map(m -> new SimpleFont.DisplayText(m.label().getText(), 0xFFFFFFFF)).toArray(SimpleFont.DisplayText[]::new)).draw();
        })));
        GLFW.glfwMakeContextCurrent(0L);
        windowTick = renderScheduler.scheduleAtFixedRate(this::renderThreadFunc, 50, 50, TimeUnit.MILLISECONDS);
    }
    /** One frame: the elements drawn into the framebuffer, which is then copied to the window. */
    private void renderThreadFunc() {
        if (!renderLock.tryAcquire()) return;
        try {
            GLFW.glfwMakeContextCurrent(window);
            framebuffer.activate();
            GL32C.glViewport(0, 0, context.scaledWidth(), context.scaledHeight());
            context.elementShader().activate();
            context.elementShader().updateScreenSizeUniform(context.scaledWidth(), context.scaledHeight());
            GL32C.glClearColor((colourScheme.background() >> 16 & 0xFF) / 255F, (colourScheme.background() >> 8 & 0xFF) / 255F, (colourScheme.background() & 0xFF) / 255F, 1F);
            GL32C.glClear(GL32C.GL_COLOR_BUFFER_BIT);
            for (RenderElement element : List.copyOf(elements)) element.render(context, framecount);
            int[] w = new int[1], h = new int[1]; GLFW.glfwGetFramebufferSize(window, w, h);
            framebuffer.draw(w[0], h[0]);
            GLFW.glfwSwapBuffers(window);
        } catch (Throwable t) {
            LOGGER.error("Early display frame failed", t);
        } finally {
            GLFW.glfwMakeContextCurrent(0L);
            renderLock.release();
        }
        framecount++;
    }
    /** Forge hands its window to the game: the render thread stops after its frame and the game takes the window (or gets a new one when there is none). */
    @Override public long setupMinecraftWindow(IntSupplier width, IntSupplier height, Supplier<String> title) {
        try { initializationFuture.get(30, TimeUnit.SECONDS); } catch (Exception e) { return ImmediateWindowHandler.createWindow(width.getAsInt(), height.getAsInt(), title.get()); }
        renderLock.acquireUninterruptibly();
        windowTick.cancel(false); renderScheduler.shutdown();
        try { renderScheduler.awaitTermination(5, TimeUnit.SECONDS); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        GLFW.glfwSetWindowTitle(window, title.get());
        LOGGER.info("Early display handed its window to the game after {} frames", framecount);
        return window;
    }
}
