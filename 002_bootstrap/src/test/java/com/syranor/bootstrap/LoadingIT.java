package com.syranor.bootstrap;

import static org.junit.jupiter.api.Assertions.*;

import java.net.URI;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The bootstrap jar in mods/ loads the mod as Forge does; the game tests register only when asked. */
class LoadingIT {
    @TempDir Path dir;

    @Test void theBootstrapJarLoadsTheModIntoServerAndClient() throws Exception {
        GameRun game = new GameRun(dir);
        // The summons and the give to a player who is not online run as console commands before
        // "stop".
        String server = game.run(GameRun.SERVER, List.of(), "summon syranor:the_disruptor 3 64 3", "summon syranor:tom 8 64 8", "give Nobody syranor:camera", "stop");
        assertTrue(server.contains("Transformation service phe_early_artwork loaded"), server);
        assertTrue(server.contains("Found mod syranor 1.0.3"), server);
        // Exactly one jar is unpacked into the cache.
        try (var cached = Files.list(dir.resolve(".cache/syranor"))) { assertEquals(1, cached.filter(p -> p.toString().endsWith(".jar")).count()); }
        assertTrue(server.contains("Summoned new The Disruptor") && server.contains("Summoned new Tom"), server);
        assertTrue(server.contains("Evidence target thelenore:lenore (Lenore) MISSING") && server.contains("Evidence difficulty: saved=HARD, active=HARD, requirement=12/12, dedicated=true"), server);
        // Server configs land under the world's serverconfig, while the client's (below) land in
        // config/.
        for (String config : List.of("syranor-server.toml", "syranor-disruptor-server.toml")) assertTrue(Files.exists(dir.resolve("world/serverconfig/" + config)), config);
        // The same game directory, now started as a client.
        String client = game.client("screen", "quit");
        assertTrue(client.contains("> screen: HorrorTitleScreen"), client);
        for (String config : List.of("syranor-effects-client.toml", "syranor-music-client.toml")) assertTrue(Files.exists(dir.resolve("config/" + config)), config);
    }

    @Test void aTamperedChecksumIsRefused() throws Exception {
        Path jar = dir.resolve("tampered.jar"); Files.copy(GameRun.BOOTSTRAP, jar);
        // Still 64 characters, the length of a hex SHA-256 digest, so only the value differs from
        // the bundled one.
        try (FileSystem zip = FileSystems.newFileSystem(URI.create("jar:" + jar.toUri()), Map.of())) { Files.writeString(zip.getPath("phe-runtime.sha256"), "0".repeat(64)); }
        // A separate game directory keeps tampered.jar out of its mods folder; only the copy named
        // bootstrap.jar loads.
        String out = new GameRun(dir.resolve("game"), jar).run(GameRun.SERVER, List.of(), "stop");
        assertTrue(out.contains("Bundled runtime checksum mismatch"), out);
        assertFalse(out.contains("Found mod syranor"), out);
    }

    @Test void gameTestsRegisterOnlyUnderTheirProperty() throws Exception {
        GameRun game = new GameRun(dir);
        // Without phe.tests, no game test class is registered.
        assertFalse(game.run(GameRun.SERVER, List.of(), "stop").contains("Game test classes registered"));
        assertTrue(game.run(GameRun.SERVER, List.of("-Dphe.tests=true"), "stop").contains("Game test classes registered: [TomGameTests, ClimbingTests, RadioGameTests, SharedMissionTests, Update100Tests, Update118Tests, IntegrationTests, PhotographyTests, EvacuationTests, DisruptorTests, EvidenceCommandTests, DifficultyTests, Update111Tests]"));
        // climb114Only narrows the list to its first two classes.
        assertTrue(game.run(GameRun.SERVER, List.of("-Dphe.tests=true", "-Dphe.climb114Only=true"), "stop").contains("Game test classes registered: [TomGameTests, ClimbingTests]"));
    }
}
