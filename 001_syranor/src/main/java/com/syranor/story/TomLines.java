/*
 * Loads a catalog of recorded dialogue lines once, at class initialization, from a bundled JSON
 * object mapping each id to a duration in seconds, then serves lookups by id. Any missing or
 * invalid entry aborts loading, so get and all only return validated lines, in catalog order.
 */
package com.syranor.story;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class TomLines {
    public record Line(String id, double duration) {
        /**
         * Rounds seconds up to game ticks at 20 per second, then adds 4; for example 1.26 s gives
         * ceil(25.2) = 26, plus 4 = 30 ticks.
         */
        public int ticks() { return (int) Math.ceil(duration * 20D) + 4; }
    }

    private static final Map<String, Line> LINES = read();

    /**
     * Returns null for an unknown id.
     */
    public static Line get(String id) { return LINES.get(id); }
    public static Collection<Line> all() { return LINES.values(); }

    private static Map<String, Line> read() {
        try (var stream = TomLines.class.getClassLoader()
                .getResourceAsStream("assets/syranor/story/tom.json")) {
            if (stream == null) throw new IOException("Missing Tom dialogue catalog");
            JsonObject rows = JsonParser.parseReader(
                    new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
            var result = new LinkedHashMap<String, Line>();
            for (var row : rows.entrySet()) {
                double duration = row.getValue().getAsDouble();
                // Ids must be tom_ followed by lowercase letters, digits or underscores, and
                // durations must lie in (0, 60] seconds, which caps ticks at 1204.
                if (!row.getKey().matches("tom_[a-z0-9_]+") || !Double.isFinite(duration)
                        || duration <= 0D || duration > 60D)
                    throw new IOException("Invalid Tom recording");
                result.put(row.getKey(), new Line(row.getKey(), duration));
            }
            return Collections.unmodifiableMap(result);
        } catch (IOException e) {
            // Rethrowing unchecked makes a bad catalog fail class initialization, so the first use
            // of TomLines throws.
            throw new IllegalStateException(e);
        }
    }

    private TomLines() {}
}
