// Stand-in for Forge 47 (net.minecraftforge.fml.config.ModConfig): one registered config file, loaded by the host from a directory.
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.io.ParsingException;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.mojang.logging.LogUtils;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.event.config.ModConfigEvent;

public class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER; public String extension() { return name().toLowerCase(Locale.ROOT); } }
    private final Type type;
    private final IConfigSpec<?> spec;
    private final String fileName;
    private final ModContainer container;
    private CommentedFileConfig configData;

    /**
     * Registers the config nowhere, while Forge's constructor hands it to its config tracker,
     * which then loads it.
     */
    public ModConfig(Type type, IConfigSpec<?> spec, ModContainer container, String fileName) {
        this.type = type; this.spec = spec; this.container = container; this.fileName = fileName;
    }
    public ModConfig(Type type, IConfigSpec<?> spec, ModContainer container) {
        this(type, spec, container, String.format(Locale.ROOT, "%s-%s.toml", container.getModId(), type.extension()));
    }
    public Type getType() { return type; }
    public IConfigSpec<?> getSpec() { return spec; }

    /** Reads dir/fileName (created if missing), corrects it against the spec, then posts Loading (or Reloading) on the mod bus. */
    public synchronized void load(Path dir) {
        boolean reload = configData != null;
        try { Files.createDirectories(dir); } catch (IOException e) { throw new UncheckedIOException(e); }
        CommentedFileConfig data = open(dir.resolve(fileName));
        try { data.load(); }
        catch (ParsingException bad) { // Forge keeps a backup of an unreadable file and starts from the defaults
            try { Files.move(data.getNioPath(), dir.resolve(fileName + ".bak"), StandardCopyOption.REPLACE_EXISTING); }
            catch (IOException e) { throw new UncheckedIOException(e); }
            data.clear(); data.load();
        }
        if (reload) configData.close();
        configData = data;
        spec.acceptConfig(data); written = text(data.getNioPath());
        container.getEventBus().post(reload ? new ModConfigEvent.Reloading(this) : new ModConfigEvent.Loading(this));
        watch(data.getNioPath(), () -> changed(data));
    }
    private String written = ""; // the file as this config last wrote or read it: the watcher ignores its own writes
    private static CommentedFileConfig open(Path file) { return CommentedFileConfig.builder(file, TomlFormat.instance()).sync().preserveInsertionOrder().writingMode(WritingMode.REPLACE).build(); }
    private static String text(Path file) { try { return Files.readString(file); } catch (IOException e) { return ""; } }
    private static final Map<Path, Runnable> WATCHED = new ConcurrentHashMap<>();
    private static WatchService watcher;
    /** Forge watches its config files: one daemon thread runs the handler of each file written or replaced (once the writing has settled). */
    private static synchronized void watch(Path file, Runnable changed) {
        file = file.toAbsolutePath().normalize();
        try {
            if (watcher == null) {
                WatchService service = watcher = FileSystems.getDefault().newWatchService();
                Thread thread = new Thread(() -> { try { for (WatchKey key; (key = service.take()) != null; key.reset()) { Thread.sleep(100); for (var event : key.pollEvents())
                    if (event.context() instanceof Path name) { Runnable handler = WATCHED.get(((Path) key.watchable()).resolve(name)); if (handler != null) try { handler.run(); } catch (RuntimeException e) { LogUtils.getLogger().warn("Config reload failed", e); } } } } catch (InterruptedException ignored) {} }, "Config watcher");
                thread.setDaemon(true); thread.start();
            }
            file.getParent().register(watcher, StandardWatchEventKinds.ENTRY_MODIFY, StandardWatchEventKinds.ENTRY_CREATE);
        } catch (IOException e) { throw new UncheckedIOException(e); }
        WATCHED.put(file, changed);
    }
    /** Forge's config watcher: the edited file is read again (into a new config, swapped in whole), corrected, and ModConfigEvent.Reloading posted. */
    private synchronized void changed(CommentedFileConfig data) {
        if (configData != data || text(data.getNioPath()).equals(written)) return;
        CommentedFileConfig fresh = open(data.getNioPath());
        try { fresh.load(); } catch (ParsingException bad) { return; }
        configData = fresh; spec.acceptConfig(fresh); written = text(fresh.getNioPath()); data.close();
        watch(fresh.getNioPath(), () -> changed(fresh));
        LogUtils.getLogger().info("Config file {} changed, reloaded", fileName);
        container.getEventBus().post(new ModConfigEvent.Reloading(this));
    }
    public synchronized void unload() {
        if (configData == null) return;
        WATCHED.remove(configData.getNioPath().toAbsolutePath().normalize());
        container.getEventBus().post(new ModConfigEvent.Unloading(this));
        configData.save(); spec.acceptConfig(null); configData.close(); configData = null;
    }
    public synchronized void save() { if (configData != null) { configData.save(); written = text(configData.getNioPath()); } }
}
