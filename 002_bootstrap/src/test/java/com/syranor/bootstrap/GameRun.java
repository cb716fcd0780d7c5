package com.syranor.bootstrap;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Starts the stand-in client or server as a player does: the built bootstrap jar in <gameDir>/mods, the actions typed on standard input. */
final class GameRun {
    /**
     * Paths are relative to the module's working directory; both jars must already be built.
     */
    static final Path BOOTSTRAP = Path.of("target/bootstrap-1.0.3.jar"), HOST = Path.of("../stubs/target/stubs-1.0.3.jar");
    static final String CLIENT = "net.minecraft.client.main.Main", SERVER = "net.minecraft.server.Main";
    /** Typed lines that create a world with cheats on and the NORMAL difficulty, then wait for it. */
    static final String[] NEW_WORLD = {"click Singleplayer", "click Create New World", "click Allow Cheats: OFF", "click Create New World", "ticks 5", "click NORMAL", "ticks 150"};
    final Path dir;
    /** Environment variables changed for the game (a null value removes one, e.g. DISPLAY). */
    final Map<String, String> env = new HashMap<>();
    GameRun(Path dir) throws IOException { this(dir, BOOTSTRAP); }
    /**
     * REPLACE_EXISTING lets several runs reuse one directory. The source is always copied as
     * mods/bootstrap.jar, whatever its own name.
     */
    GameRun(Path dir, Path bootstrap) throws IOException { this.dir = dir; Files.createDirectories(dir.resolve("mods")); Files.copy(bootstrap, dir.resolve("mods/bootstrap.jar"), StandardCopyOption.REPLACE_EXISTING); }
    String client(String... lines) throws Exception { return run(CLIENT, List.of(), lines); }
    String run(String main, List<String> properties, String... lines) throws Exception { return run(main, properties, null, null, lines); }
    /** As run; the first output line containing the marker (if any) runs the action while the game goes on. */
    String run(String main, List<String> properties, String marker, Runnable action, String... lines) throws Exception {
        // A 10 ms tick by default. The caller's properties come after it on the command line, so
        // their own -Dhost.tickMillis takes its place.
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-Dhost.tickMillis=10"));
        command.addAll(properties); command.addAll(List.of("-cp", HOST.toString(), main, "--gameDir", dir.toString()));
        ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);
        env.forEach((k, v) -> { if (v == null) builder.environment().remove(k); else builder.environment().put(k, v); });
        Process process = builder.start();
        // All input is written up front and the stream is then closed, so the game reads every
        // action line and then end of input.
        try (OutputStream in = process.getOutputStream()) { in.write((String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8)); }
        StringBuilder out = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            // The marker is cleared before the action runs, so it fires at most once. The action
            // runs on this reading thread, and no output is read until it returns.
            for (String line; (line = reader.readLine()) != null; ) { out.append(line).append('\n'); if (marker != null && line.contains(marker)) { marker = null; action.run(); } }
        }
        // The output is already read to its end here. A process still alive after three more
        // minutes is killed, and whatever it printed is returned anyway.
        if (!process.waitFor(3, TimeUnit.MINUTES)) process.destroyForcibly();
        return out.toString();
    }
    /**
     * Returns the first lines followed by the extra ones, as one array.
     */
    static String[] lines(String[] first, String... more) { List<String> all = new ArrayList<>(List.of(first)); all.addAll(List.of(more)); return all.toArray(String[]::new); }
}
