/*
 * Supplies Forge's mod discovery with a single runtime jar extracted from resources bundled inside
 * this jar, or with nothing when the MOD_CLASSES variable carries the development marker.
 * scanCandidates reads the expected SHA-256 digest from a bundled resource and names the cached
 * jar after it under the game directory. It re-extracts only when that file is absent or its
 * digest differs, writing a temporary file, verifying it, then moving it into place. Any I/O or
 * digest failure surfaces as an IllegalStateException.
 */
package com.syranor.bootstrap;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.fml.loading.moddiscovery.AbstractJarFileModLocator;

public final class RuntimeLocator extends AbstractJarFileModLocator {
    @Override
    public String name() {
        return "PHE-core runtime";
    }

    @Override
    public void initArguments(Map<String, ?> arguments) {
    }

    @Override
    public Stream<Path> scanCandidates() {
        // In a development environment the mod classes are already on the path, so nothing is extracted.
        String development = System.getenv("MOD_CLASSES");
        if (development != null && development.contains("syranor%%")) {
            return Stream.empty();
        }

        try {
            String expectedDigest;
            try (InputStream input = resource("/phe-runtime.sha256")) {
                expectedDigest = new String(input.readAllBytes(), StandardCharsets.US_ASCII).trim();
            }
            // Exactly 64 lowercase hex characters are accepted, the form digest returns, so the
            // later plain string comparisons can match.
            if (!expectedDigest.matches("[0-9a-f]{64}")) {
                throw new IOException("Invalid bundled runtime checksum");
            }

            // The bundled runtime is extracted once into the game cache and reused while its checksum matches.
            Path cacheDirectory = FMLPaths.GAMEDIR.get().resolve(".cache/syranor");
            Files.createDirectories(cacheDirectory);
            // With the digest in the file name, a different bundled runtime produces a new file
            // rather than overwriting an existing one.
            Path runtimeJar = cacheDirectory.resolve("syranor-" + expectedDigest + ".jar");
            if (!Files.isRegularFile(runtimeJar) || !digest(runtimeJar).equals(expectedDigest)) {
                // The temporary file sits in the cache directory itself, so the final move stays
                // within one directory.
                Path temporary = Files.createTempFile(cacheDirectory, "runtime-", ".tmp");
                try {
                    try (InputStream input = resource("/phe-runtime.jar")) {
                        Files.copy(input, temporary, StandardCopyOption.REPLACE_EXISTING);
                    }
                    if (!digest(temporary).equals(expectedDigest)) {
                        throw new IOException("Bundled runtime checksum mismatch");
                    }
                    // An atomic move means a reader sees either the old file or the complete
                    // verified copy, never a partial write.
                    try {
                        Files.move(
                                temporary,
                                runtimeJar,
                                StandardCopyOption.REPLACE_EXISTING,
                                StandardCopyOption.ATOMIC_MOVE
                        );
                    } catch (AtomicMoveNotSupportedException exception) {
                        Files.move(temporary, runtimeJar, StandardCopyOption.REPLACE_EXISTING);
                    }
                } finally {
                    // After a successful move the temporary path no longer exists, so this only
                    // removes leftovers from a failed copy, check or move.
                    Files.deleteIfExists(temporary);
                }
            }
            return Stream.of(runtimeJar);
        } catch (IOException | NoSuchAlgorithmException exception) {
            throw new IllegalStateException("Cannot open the PHE-core runtime bundled in this JAR", exception);
        }
    }

    /**
     * getResourceAsStream yields null for a missing resource, which is turned into an IOException
     * so the caller's single catch reports it.
     */
    private static InputStream resource(String path) throws IOException {
        InputStream input = RuntimeLocator.class.getResourceAsStream(path);
        if (input == null) {
            throw new IOException("Missing bundled resource: " + path);
        }
        return input;
    }

    /**
     * Streams the file into a null sink, so memory stays bounded, and returns 32 digest bytes as
     * 64 lowercase hex characters.
     */
    private static String digest(Path path) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        try (DigestInputStream input = new DigestInputStream(Files.newInputStream(path), digest)) {
            input.transferTo(OutputStream.nullOutputStream());
        }
        return HexFormat.of().formatHex(digest.digest());
    }
}
