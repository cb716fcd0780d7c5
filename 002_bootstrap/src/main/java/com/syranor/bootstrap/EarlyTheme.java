/*
 * Swaps the element list of Forge's own early loading window for a single render element that
 * draws a full-window shaded artwork texture and a status line. The window, its render thread and
 * its handoff stay in place. install runs on the window's render scheduler, waits for its
 * initialization future, then under the render lock sets the colour scheme and elements by
 * reflection. Each frame, draw saves GL state, builds its shader and texture on first use, resizes
 * the framebuffer, turns LoadingProgress samples into uniforms and text, and restores that state.
 * finish frees the GL objects and clears the active theme.
 */
package com.syranor.bootstrap;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import net.minecraftforge.fml.earlydisplay.ColourScheme;
import net.minecraftforge.fml.earlydisplay.DisplayWindow;
import net.minecraftforge.fml.earlydisplay.EarlyFramebuffer;
import net.minecraftforge.fml.earlydisplay.ElementShader;
import net.minecraftforge.fml.earlydisplay.RenderElement;
import net.minecraftforge.fml.earlydisplay.SimpleBufferBuilder;
import net.minecraftforge.fml.earlydisplay.SimpleFont;
import net.minecraftforge.fml.loading.ImmediateWindowHandler;
import net.minecraftforge.fml.loading.progress.StartupNotificationManager;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL32C;
import org.lwjgl.stb.STBImage;
import org.lwjgl.system.MemoryUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Keeps Forge's single native loading display and redraws our artwork into its framebuffer. */
public final class EarlyTheme {
  private static final Logger LOG = LoggerFactory.getLogger("PHE-EARLY");
  /**
   * The installed theme, set by the scheduler task once the element swap succeeds and read by
   * finish; null before installation and after release.
   */
  private static volatile EarlyTheme active;
  private final DisplayWindow window;
  /**
   * Reflective handles to DisplayWindow's private state, all resolved in the constructor, so a
   * missing field aborts installation before anything on the window changes.
   */
  private final Field elements;
  private final Field context;
  private final Field framebuffer;
  private final Field colour;
  private final Field windowHandle;
  private final Field fontField;
  private final Constructor<EarlyFramebuffer> framebufferConstructor;
  /**
   * Forge's own elements, which draw puts back on the window after a failure.
   */
  private final List<RenderElement> original;
  private final LoadingProgress progress = new LoadingProgress();
  /**
   * Vertex buffer reused by status for the label quads on every frame; closed in finish.
   */
  private final SimpleBufferBuilder text = new SimpleBufferBuilder(4096);
  /**
   * GL object names and uniform locations, zero until initializeGraphics runs on the first drawn
   * frame; finish skips deleting any that are still zero.
   */
  private int program, texture, vao, sizeUniform, amountUniform, motionUniform;
  /**
   * failed only limits the failure warning to one log entry; closed turns draw into a no-op after
   * finish.
   */
  private boolean initialized, failed, closed;
  /**
   * Start time for the indeterminate motion cycle.
   */
  private long started = System.nanoTime();

  private EarlyTheme(DisplayWindow window) throws ReflectiveOperationException {
    this.window = window;
    this.elements = field(DisplayWindow.class, "elements");
    this.context = field(DisplayWindow.class, "context");
    this.framebuffer = field(DisplayWindow.class, "framebuffer");
    this.colour = field(DisplayWindow.class, "colourScheme");
    this.windowHandle = field(DisplayWindow.class, "window");
    this.fontField = field(DisplayWindow.class, "font");
    this.framebufferConstructor = EarlyFramebuffer.class.getDeclaredConstructor(RenderElement.DisplayContext.class);
    this.framebufferConstructor.setAccessible(true);
    // A copy, so later writes to the window's element field leave this snapshot unchanged.
    this.original = new ArrayList<>((List<RenderElement>) elements.get(window));
  }

  static void install() throws ReflectiveOperationException {
    Object provider = field(ImmediateWindowHandler.class, "provider").get(null);
    // Let a custom provider keep its own display.
    if (provider == null || provider.getClass() != DisplayWindow.class) return;
    var window = (DisplayWindow) provider;
    // The scheduler, initialization future and render lock are Forge's own, so the swap is ordered
    // with the window's startup and guarded by the same semaphore.
    var scheduler = (ScheduledExecutorService) field(DisplayWindow.class, "renderScheduler").get(window);
    var initialization = (Future<?>) field(DisplayWindow.class, "initializationFuture").get(window);
    var lock = (Semaphore) field(DisplayWindow.class, "renderLock").get(window);

    scheduler.execute(new Runnable() {
      @Override public void run() {
        // Reschedules itself every 5 ms until the window has initialized, instead of blocking a
        // scheduler thread on the future.
        if (!initialization.isDone()) {
          scheduler.schedule(this, 5, TimeUnit.MILLISECONDS);
          return;
        }
        // If the lock is busy the task returns without retrying, and Forge's display stays as it
        // is.
        if (!lock.tryAcquire()) return;
        try {
          // get rethrows any initialization failure, which lands in the catch before any window
          // field has been written.
          initialization.get();
          EarlyTheme theme = new EarlyTheme(window);
          RenderElement artwork = theme.element();
          // Black matches the ColourScheme.BLACK that resize builds into every new display
          // context.
          theme.colour.set(window, ColourScheme.BLACK);
          theme.elements.set(window, new ArrayList<>(List.of(artwork)));
          active = theme;
          LOG.info("PHE early Forge loading artwork installed at Forge frame {}; native loading and handoff retained", field(DisplayWindow.class, "framecount").getInt(window));
        } catch (Exception | LinkageError error) {
          LOG.warn("Keeping Forge's original early loading display", error);
        } finally {
          // Only this path holds the lock; the early returns above never acquired it.
          lock.release();
        }
      }
    });
  }

  /**
   * Builds a RenderElement through its private constructor, which takes the nested Initializer
   * type. Both nested interfaces are loaded by name and implemented with dynamic proxies. The
   * initializer's get returns the renderer proxy, whose accept passes the display context
   * (argument 1) and frame number (argument 2) to draw.
   */
  private RenderElement element() throws ReflectiveOperationException {
    Class<?> initializer = Class.forName("net.minecraftforge.fml.earlydisplay.RenderElement$Initializer");
    Class<?> renderer = Class.forName("net.minecraftforge.fml.earlydisplay.RenderElement$Renderer");
    Object draw = Proxy.newProxyInstance(renderer.getClassLoader(), new Class<?>[] {renderer}, (p, m, a) -> {
      if (m.getName().equals("accept")) {
        draw((RenderElement.DisplayContext) a[1], (Integer) a[2]);
        return null;
      }
      return objectMethod(p, m, a);
    });
    Object init = Proxy.newProxyInstance(initializer.getClassLoader(), new Class<?>[] {initializer},
      (p, m, a) -> m.getName().equals("get") ? draw : objectMethod(p, m, a));
    Constructor<RenderElement> constructor = RenderElement.class.getDeclaredConstructor(initializer);
    constructor.setAccessible(true);
    return constructor.newInstance(init);
  }

  /**
   * Answers Object methods called on the proxies: identity equals and hashCode, a fixed toString,
   * and an exception for any other method.
   */
  private static Object objectMethod(Object proxy, Method method, Object[] args) {
    return switch (method.getName()) {
      case "toString" -> "Project Horror early artwork";
      case "hashCode" -> System.identityHashCode(proxy);
      case "equals" -> proxy == args[0];
      default -> throw new UnsupportedOperationException(method.toString());
    };
  }

  private static Field field(Class<?> owner, String name) throws ReflectiveOperationException {
    Field result = owner.getDeclaredField(name); result.setAccessible(true); return result;
  }

  /**
   * Called for each frame the window renders this element. The GL state it changes (program,
   * vertex array, active unit, the unit 0 texture, depth test and blend) is captured first and
   * restored in finally, including when drawing fails.
   */
  private void draw(RenderElement.DisplayContext supplied, int frame) {
    if (closed) return;
    int oldProgram = GL32C.glGetInteger(GL32C.GL_CURRENT_PROGRAM);
    int oldVao = GL32C.glGetInteger(GL32C.GL_VERTEX_ARRAY_BINDING);
    int oldUnit = GL32C.glGetInteger(GL32C.GL_ACTIVE_TEXTURE);
    // Unit 0 is selected before the 2D binding is read, so the saved texture is the one on unit 0,
    // where the artwork is bound.
    GL32C.glActiveTexture(GL32C.GL_TEXTURE0);
    int oldTexture = GL32C.glGetInteger(GL32C.GL_TEXTURE_BINDING_2D);
    boolean depth = GL32C.glIsEnabled(GL32C.GL_DEPTH_TEST), blend = GL32C.glIsEnabled(GL32C.GL_BLEND);
    try {
      // Setup happens on the first frame, inside the render callback; if it throws, initialized
      // stays false.
      if (!initialized) { initializeGraphics(); initialized = true; }
      RenderElement.DisplayContext ctx = resize(supplied);
      GL32C.glDisable(GL32C.GL_DEPTH_TEST); GL32C.glDisable(GL32C.GL_BLEND);
      var state = progress.sample(StartupNotificationManager.getCurrentProgress(), System.nanoTime());
      GL32C.glUseProgram(program); GL32C.glBindVertexArray(vao); GL32C.glBindTexture(GL32C.GL_TEXTURE_2D, texture);
      GL32C.glUniform2f(sizeUniform, ctx.scaledWidth(), ctx.scaledHeight());
      GL32C.glUniform1f(amountUniform, state.amount());
      // When indeterminate, Motion is the elapsed time folded into a 2.8 s cycle and scaled to
      // 0..1; for example 4.2 s gives 1.4 / 2.8 = 0.5. The value -1 marks determinate progress.
      GL32C.glUniform1f(motionUniform, state.indeterminate() ? (float) ((System.nanoTime() - started) / 1_000_000_000d % 2.8 / 2.8) : -1);
      // Three vertices from an empty vertex array, so their positions come from the shader alone.
      // Blending is then turned on for the text.
      GL32C.glDrawArrays(GL32C.GL_TRIANGLES, 0, 3); GL32C.glEnable(GL32C.GL_BLEND);
      status(ctx, state);
      if (Boolean.getBoolean("phe.early116.capture")) EarlyCapture.capture(ctx, state, frame);
    } catch (Exception | LinkageError error) {
      // Logs once, then puts Forge's original elements back so its own display draws the later
      // frames.
      if (!failed) { failed = true; LOG.warn("Startup artwork failed; restoring Forge's own loading display", error); }
      try { elements.set(window, new ArrayList<>(original)); } catch (IllegalAccessException unavailable) {}
    } finally {
      GL32C.glUseProgram(oldProgram); GL32C.glBindVertexArray(oldVao);
      GL32C.glActiveTexture(GL32C.GL_TEXTURE0);
      // The old texture is rebound only if it still names a texture; otherwise unit 0 gets 0.
      GL32C.glBindTexture(GL32C.GL_TEXTURE_2D, GL32C.glIsTexture(oldTexture) ? oldTexture : 0);
      // The caller's active unit is restored last, after the unit 0 binding.
      GL32C.glActiveTexture(oldUnit);
      if (depth) GL32C.glEnable(GL32C.GL_DEPTH_TEST); else GL32C.glDisable(GL32C.GL_DEPTH_TEST);
      if (blend) GL32C.glEnable(GL32C.GL_BLEND); else GL32C.glDisable(GL32C.GL_BLEND);
    }
  }

  /**
   * Matches the window framebuffer to the GLFW framebuffer size at scale 1 with the black scheme,
   * shrinking both sides by one factor so neither exceeds 4096. For example, 5120x2880 gives
   * min(1, 0.8, 1.42) = 0.8, so 4096x2304. A zero-sized window keeps the old context.
   */
  private RenderElement.DisplayContext resize(RenderElement.DisplayContext old) throws ReflectiveOperationException {
    int[] w = new int[1], h = new int[1];
    GLFW.glfwGetFramebufferSize(windowHandle.getLong(window), w, h);
    if (w[0] < 1 || h[0] < 1) return old;
    double reduction = Math.min(1, Math.min(4096d / w[0], 4096d / h[0]));
    int width = Math.max(1, (int) (w[0] * reduction)), height = Math.max(1, (int) (h[0] * reduction));
    // Unchanged size and settings reuse the current context and framebuffer.
    if (old.width() == width && old.height() == height && old.scale() == 1 && old.colourScheme() == ColourScheme.BLACK) return old;

    var next = new RenderElement.DisplayContext(width, height, 1, old.elementShader(), ColourScheme.BLACK, old.performance());
    EarlyFramebuffer previous = (EarlyFramebuffer) framebuffer.get(window);
    EarlyFramebuffer replacement = framebufferConstructor.newInstance(next);
    // The new framebuffer and context are stored on the window before the old framebuffer is
    // closed.
    framebuffer.set(window, replacement); context.set(window, next); previous.close();
    // Binds the new framebuffer by its GL name, read reflectively, and clears it to opaque black.
    int id = field(EarlyFramebuffer.class, "framebuffer").getInt(replacement);
    GL32C.glBindFramebuffer(GL32C.GL_FRAMEBUFFER, id);
    GL32C.glViewport(0, 0, width, height); GL32C.glClearColor(0, 0, 0, 1); GL32C.glClear(GL32C.GL_COLOR_BUFFER_BIT);
    return next;
  }

  /**
   * Draws the progress label in the window's font, centred horizontally. Layout uses a virtual
   * screen of width/scale by height/scale, where scale follows the window relative to 1441x786 but
   * never drops below 0.55.
   */
  private void status(RenderElement.DisplayContext ctx, LoadingProgress.State state) throws ReflectiveOperationException {
    SimpleFont font = (SimpleFont) fontField.get(window);
    float scale = Math.max(.55f, Math.min(ctx.width() / 1441f, ctx.height() / 786f));
    // Characters outside printable ASCII become spaces.
    String label = state.label().replaceAll("[^\\x20-\\x7E]", " ");
    int maxWidth = (int) (ctx.width() * .78 / scale);
    while (font.stringWidth(label) > maxWidth && label.length() > 4) label = label.substring(0, label.length() - 4) + "...";
    // The artwork fit is the larger of the two ratios to 1441x786, capped by the smaller of
    // width/900 and height/440. bottom is 585 image pixels below the top of that scaled image,
    // centred vertically.
    float artworkScale = Math.min(Math.max(ctx.width() / 1441f, ctx.height() / 786f), Math.min(ctx.width() / 900f, ctx.height() / 440f));
    float bottom = (ctx.height() - 786f * artworkScale) / 2f + 585f * artworkScale;

    ElementShader shader = ctx.elementShader();
    shader.activate();
    // The screen size is set to the virtual size so glyph coordinates are scaled up by scale. It
    // is set back to the context's scaled size after drawing.
    shader.updateScreenSizeUniform(Math.round(ctx.width() / scale), Math.round(ctx.height() / scale));
    shader.updateTextureUniform(field(SimpleFont.class, "textureNumber").getInt(font));
    shader.updateRenderTypeUniform(ElementShader.RenderType.FONT);
    text.begin(SimpleBufferBuilder.Format.POS_TEX_COLOR, SimpleBufferBuilder.Mode.QUADS);
    font.generateVerticesForTexts((int) ((ctx.width() / scale - font.stringWidth(label)) / 2f), (int) (bottom / scale),
      text, new SimpleFont.DisplayText[] {new SimpleFont.DisplayText(label, 0xffb8b6b3)});
    text.draw();
    shader.updateScreenSizeUniform(ctx.scaledWidth(), ctx.scaledHeight());
  }

  /** Creates our own GL resources inside Forge's context. */
  private void initializeGraphics() throws Exception {
    int vertex = compile(GL32C.GL_VERTEX_SHADER, read("/phe-startup/early.vsh"));
    int fragment = 0;
    // Both shaders are deleted in finally whether linking worked or not; once attached, they stay
    // alive until the program is deleted.
    try {
      fragment = compile(GL32C.GL_FRAGMENT_SHADER, read("/phe-startup/early.fsh"));
      program = GL32C.glCreateProgram(); GL32C.glAttachShader(program, vertex); GL32C.glAttachShader(program, fragment);
      GL32C.glLinkProgram(program);
      if (GL32C.glGetProgrami(program, GL32C.GL_LINK_STATUS) == GL32C.GL_FALSE)
        throw new IllegalStateException(GL32C.glGetProgramInfoLog(program));
    } finally {
      GL32C.glDeleteShader(vertex); if (fragment != 0) GL32C.glDeleteShader(fragment);
    }
    // The vertex array stays empty, but core-profile drawing needs one bound.
    vao = GL32C.glGenVertexArrays(); sizeUniform = GL32C.glGetUniformLocation(program, "ScreenSize");
    amountUniform = GL32C.glGetUniformLocation(program, "Progress"); motionUniform = GL32C.glGetUniformLocation(program, "Motion");
    // Sampler0 reads unit 0, where draw binds the artwork.
    GL32C.glUseProgram(program); GL32C.glUniform1i(GL32C.glGetUniformLocation(program, "Sampler0"), 0);

    byte[] bytes;
    try (InputStream in = EarlyTheme.class.getResourceAsStream("/phe-startup/reference.png")) {
      if (in == null) throw new IOException("Missing startup artwork"); bytes = in.readAllBytes();
    }
    // STB decodes from native memory, so the PNG bytes are copied into a memAlloc buffer that
    // finally frees.
    ByteBuffer encoded = MemoryUtil.memAlloc(bytes.length).put(bytes).flip(), decoded = null;
    try {
      int[] w = new int[1], h = new int[1], channels = new int[1];
      decoded = STBImage.stbi_load_from_memory(encoded, w, h, channels, 4);
      // The image must decode to exactly 1441x786, the size status uses for layout.
      if (decoded == null || w[0] != 1441 || h[0] != 786) throw new IOException("Invalid startup image");
      texture = GL32C.glGenTextures(); GL32C.glBindTexture(GL32C.GL_TEXTURE_2D, texture);
      GL32C.glTexImage2D(GL32C.GL_TEXTURE_2D, 0, GL32C.GL_RGBA8, w[0], h[0], 0, GL32C.GL_RGBA, GL32C.GL_UNSIGNED_BYTE, decoded);
      GL32C.glTexParameteri(GL32C.GL_TEXTURE_2D, GL32C.GL_TEXTURE_MIN_FILTER, GL32C.GL_LINEAR);
      GL32C.glTexParameteri(GL32C.GL_TEXTURE_2D, GL32C.GL_TEXTURE_MAG_FILTER, GL32C.GL_LINEAR);
      GL32C.glTexParameteri(GL32C.GL_TEXTURE_2D, GL32C.GL_TEXTURE_WRAP_S, GL32C.GL_CLAMP_TO_EDGE);
      GL32C.glTexParameteri(GL32C.GL_TEXTURE_2D, GL32C.GL_TEXTURE_WRAP_T, GL32C.GL_CLAMP_TO_EDGE);
    } finally {
      if (decoded != null) STBImage.stbi_image_free(decoded); MemoryUtil.memFree(encoded);
    }
    LOG.info("PHE early artwork rendered on Forge's OpenGL context");
  }

  /**
   * Reads a classpath resource as UTF-8 and throws IOException if it is missing.
   */
  private static String read(String path) throws IOException {
    try (InputStream in = EarlyTheme.class.getResourceAsStream(path)) {
      if (in == null) throw new IOException("Missing early shader: " + path);
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  private static int compile(int type, String source) {
    int shader = GL32C.glCreateShader(type); GL32C.glShaderSource(shader, source); GL32C.glCompileShader(shader);
    // On a compile failure the shader is deleted and its info log is thrown.
    if (GL32C.glGetShaderi(shader, GL32C.GL_COMPILE_STATUS) == GL32C.GL_FALSE) {
      String message = GL32C.glGetShaderInfoLog(shader); GL32C.glDeleteShader(shader);
      throw new IllegalStateException(message);
    }
    return shader;
  }

  /**
   * Frees the artwork's GL objects and text buffer at most once, and marks the theme closed so any
   * later draw returns at once. It does nothing if installation never completed.
   */
  public static void finish() {
    EarlyTheme theme = active;
    if (theme == null || theme.closed) return;
    theme.closed = true;
    if (theme.texture != 0) GL32C.glDeleteTextures(theme.texture);
    if (theme.program != 0) GL32C.glDeleteProgram(theme.program);
    if (theme.vao != 0) GL32C.glDeleteVertexArrays(theme.vao);
    theme.text.close();
    active = null;
    LOG.info("PHE early artwork released after Forge loading completed");
  }
}
