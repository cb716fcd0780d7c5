/*
 * Needs an X display and is skipped otherwise. When the run logs the title screen, the callback
 * lists the window tree with xwininfo and, for each line titled Project Horror Escape, asks xprop
 * for that window's name and icon, gathering all output in seen. The test then requires the log
 * line about the installed icon and a 64 by 64 icon reported by the X server.
 */
package com.syranor.bootstrap;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** With a display (e.g. Xvfb): the game window is titled "Project Horror Escape" and carries the mod's icon, as the X server reports them. */
class WindowIT {
    @TempDir Path dir;

    /**
     * Returns stdout and stderr together; a command that cannot start yields the exception text,
     * so the assertion message shows why nothing matched.
     */
    static String x11(String... command) {
        try { Process p = new ProcessBuilder(command).redirectErrorStream(true).start(); return new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8); }
        catch (Exception e) { return e.toString(); }
    }

    @Test void theGameWindowHasTheModsTitleAndIcon() throws Exception {
        assumeTrue(System.getenv("DISPLAY") != null, "no display");
        StringBuilder seen = new StringBuilder();
        String out = new GameRun(dir).run(GameRun.CLIENT, List.of("-Dphe.menuqa=true"), "[QA menuqa] screen=HorrorTitleScreen", () -> {
            String tree = x11("xwininfo", "-root", "-tree"); seen.append(tree);
            // The first token of an xwininfo tree line is the window id, which xprop takes after
            // -id.
            tree.lines().filter(l -> l.contains("\"Project Horror Escape\"")).forEach(l -> seen.append(x11("xprop", "-id", l.trim().split("\\s+")[0], "WM_NAME", "_NET_WM_ICON")));
        }, "ticks 100", "quit");
        assertTrue(out.contains("Project Horror Escape cover installed as the game window icon"), out);
        assertTrue(seen.toString().contains("WM_NAME(STRING) = \"Project Horror Escape\"") && seen.toString().contains("Icon (64 x 64)"), seen + out);
    }
}
