// Stand-in for Forge 47 (net.minecraftforge.fml.loading.ImmediateWindowHandler): holds the early display provider (read by reflection) and makes the game window.
package net.minecraftforge.fml.loading;

import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.logging.LogUtils;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.IntSupplier;
import java.util.function.Supplier;
import net.minecraftforge.fml.earlydisplay.DisplayWindow;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWErrorCallback;
import org.slf4j.Logger;

public final class ImmediateWindowHandler {
    private static ImmediateWindowProvider provider;
    private static final Logger LOGGER = LogUtils.getLogger();
    /** Starts Forge's own early display, as FML does on the client before mod discovery, unless config/fml.toml turns it off (earlyWindowControl = false). */
    public static void load(String[] arguments) {
        Path fml = FMLPaths.GAMEDIR.get().resolve("config/fml.toml");
        if (Files.exists(fml) && !new TomlParser().parse(fml, FileNotFoundAction.THROW_ERROR).<Boolean>getOrElse("earlyWindowControl", true)) {
            LOGGER.info("ImmediateWindowProvider not loading because splash screen is disabled"); return;
        }
        provider = new DisplayWindow();
        provider.initialize(arguments);
    }
    /** The game window: the early display's when it has one, else a new GLFW window (0 when none can be opened, e.g. without a display). */
    public static long setupMinecraftWindow(IntSupplier width, IntSupplier height, Supplier<String> title) {
        return provider != null ? provider.setupMinecraftWindow(width, height, title) : createWindow(width.getAsInt(), height.getAsInt(), title.get());
    }
    /** A GLFW window with an OpenGL 3.2 core context, as Forge and vanilla ask for; 0 when GLFW cannot start or open it. */
    public static long createWindow(int width, int height, String title) {
        GLFW.glfwSetErrorCallback((error, description) -> LOGGER.warn("GLFW error {}: {}", error, GLFWErrorCallback.getDescription(description)));
        if (!GLFW.glfwInit()) { LOGGER.warn("No window: GLFW could not start (no display?)"); return 0L; }
        GLFW.glfwDefaultWindowHints();
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_OPENGL_API); GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MAJOR, 3); GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MINOR, 2);
        GLFW.glfwWindowHint(GLFW.GLFW_OPENGL_PROFILE, GLFW.GLFW_OPENGL_CORE_PROFILE); GLFW.glfwWindowHint(GLFW.GLFW_OPENGL_FORWARD_COMPAT, GLFW.GLFW_TRUE);
        long window = GLFW.glfwCreateWindow(width, height, title, 0L, 0L);
        if (window == 0L) LOGGER.warn("No window: GLFW could not open one");
        return window;
    }
}
