/*
 * Holds one journal note per entity id, read from JSON resources under encounters in the syranor
 * namespace. reload builds a fresh map and swaps it in whole. get returns the stored note, or a
 * blank-page note if none was loaded.
 */
package com.syranor.client;

import com.google.gson.JsonParser;
import com.syranor.PHE;
import com.syranor.Texts;

import java.io.BufferedReader;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

final class EncounterNotes {
    record Note(String text, String version, String title) {
        /**
         * Only the description passes through Texts.s, and it does so on every read. Version and
         * title come back as stored.
         */
        public String text() { return Texts.s(text); }
    }
    private static Map<String, Note> notes = Map.of();

    static void reload(ResourceManager manager) {
        HashMap<String, Note> result = new HashMap<>();
        manager.m_214159_("encounters", id -> id.m_135827_().equals("syranor") && id.m_135815_().endsWith(".json"))
                .forEach((id, resource) -> {
                    // A missing entity or description field makes json.get return null, so the
                    // chained call throws. Like the explicit validation failure, that lands in the
                    // catch below, and only this one file is skipped.
                    try (BufferedReader reader = resource.m_215508_()) {
                        var json = JsonParser.parseReader(reader).getAsJsonObject();
                        String entity = json.get("entity").getAsString();
                        String text = json.get("description").getAsString();
                        // A note is kept only if the entity string parses as a ResourceLocation
                        // and the text is non-blank and at most 4096 characters long.
                        if (ResourceLocation.m_135820_(entity) == null || text.isBlank() || text.length() > 4096)
                            throw new IllegalArgumentException("Invalid encounter note");
                        // If two files name the same entity, the one visited later replaces the
                        // earlier one. A missing version or title becomes an empty string.
                        result.put(entity, new Note(text,
                            json.has("verified_version") ? json.get("verified_version").getAsString() : "",
                            json.has("title") ? json.get("title").getAsString() : ""));
                    } catch (Exception exception) {
                        PHE.LOG.warn("Invalid encounter note {}", id, exception);
                    }
                });
        // The immutable copy is published in one assignment, so get sees either the whole old map
        // or the whole new one.
        notes = Map.copyOf(result);
    }

    static Note get(String entity) {
        return notes.getOrDefault(entity, new Note("This page of the field journal is still blank. No reliable account of this creature has reached the investigation board.", "", ""));
    }
}
