/*
 * Writes a client music config with one-second delays and silences before the game starts, then
 * runs the client given the marker text for a music sound and a callback that rewrites the config
 * with enabled set to false. The output must show a music sound between joining the game and the
 * last config reload, and none after that reload.
 */
package com.syranor.bootstrap;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** In a world the soundtrack's tracks play one after another on the configured schedule, and stop once the config turns them off. */
class SoundtrackIT {
    @TempDir Path dir;

    @Test void theSoundtrackPlaysOnItsScheduleUntilTheConfigTurnsItOff() throws Exception {
        Path config = Files.createDirectories(dir.resolve("config")).resolve("syranor-music-client.toml");
        Files.writeString(config, "enabled = true\ninitialDelayMinSeconds = 1\ninitialDelayMaxSeconds = 1\nsilenceMinSeconds = 1\nsilenceMaxSeconds = 1\n");
        String out = new GameRun(dir).run(GameRun.CLIENT, List.of("-Dphe.goalqa=true"), "[QA goalqa] sound syranor:music_", () -> {
            // The edited text is written beside the config and moved over it atomically, so the
            // game never reads a half-written file.
            try { Files.move(Files.writeString(dir.resolve("edited.toml"), Files.readString(config).replace("enabled = true", "enabled = false")), config, StandardCopyOption.ATOMIC_MOVE); }
            catch (IOException e) { throw new UncheckedIOException(e); }
        }, GameRun.lines(GameRun.NEW_WORLD, "ticks 400", "quit"));
        // lastIndexOf picks the reload after the edit; either indexOf gives -1 when its text is
        // missing, which the next check rejects.
        int joined = out.indexOf("joined the game"), off = out.lastIndexOf("Config file syranor-music-client.toml changed, reloaded");
        assertTrue(joined > 0 && off > joined, out);
        assertTrue(out.substring(joined, off).contains("sound syranor:music_") && !out.substring(off).contains("sound syranor:music_"), out);
    }
}
