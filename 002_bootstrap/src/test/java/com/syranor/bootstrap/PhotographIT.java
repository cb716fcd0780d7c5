package com.syranor.bootstrap;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** With a cow added to the targets, a photo of it is Picture-Cow (required evidence), a second shot in the cooldown is refused, and one of the sky is a plain Picture<N>. */
class PhotographIT {
    @TempDir Path dir;

    @Test void photographOfATargetIsEvidenceAndOneOfTheSkyIsNot() throws Exception {
        GameRun game = new GameRun(dir);
        // This first run only creates the world, so its server config exists to be edited.
        game.client(GameRun.lines(GameRun.NEW_WORLD, "quit"));
        Path config = dir.resolve("saves/New World/serverconfig/syranor-server.toml");
        // Inserts the cow as the first entry of the targets list.
        Files.writeString(config, Files.readString(config).replace("targets = [", "targets = [\"minecraft:cow|Cow|true|48|A test cow.\", "));
        // vanilla tick length: the exposure checks count server ticks against the client's frame and upload times
        String out = game.run(GameRun.CLIENT, List.of("-Dhost.tickMillis=50"), "click Singleplayer", "click New World", "click Play Selected World", "ticks 40",
                "tp 0.5 64 0.5 0 0", "chat /summon minecraft:cow 0 64 6", "ticks 2", "use", "ticks 40", "inv", "use", "ticks 10", "inv",
                "tp 0.5 64 0.5 0 -90", "ticks 40", "use", "ticks 30", "inv", "quit");
        // Three inventory dumps give four parts; inv[0] is what came before the first.
        String[] inv = out.split("> inventory of Player");
        assertEquals(4, inv.length, out);
        assertTrue(inv[1].contains("x syranor:picture \"Picture-Cow\" [✔ Required Evidence"), out);
        // The second shot, within the cooldown, adds no picture.
        assertEquals(inv[1].split("syranor:picture").length, inv[2].split("syranor:picture").length, out);
        assertTrue(inv[3].contains("x syranor:picture \"Picture2\" [Right-click to inspect]"), out);
        assertTrue(out.contains("[advancement] syranor:first_evidence done"), out);
    }
}
