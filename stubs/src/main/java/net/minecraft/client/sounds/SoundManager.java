// Stand-in for Minecraft 1.20.1 (net.minecraft.client.sounds.SoundManager): written from the mod's callers.
package net.minecraft.client.sounds;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.audio.Channel;
import com.mojang.logging.LogUtils;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.Set;
import net.minecraft.client.Options;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.client.event.sound.PlaySoundSourceEvent;
import net.minecraftforge.client.event.sound.PlayStreamingSourceEvent;
import net.minecraftforge.common.MinecraftForge;
import org.slf4j.Logger;

/** Plays sound instances without audio output: keeps what plays, for as long as its .ogg lasts in real time (as OpenAL plays it, whatever the tick rate; paused time does not count), and fires the Forge sound events. */
public class SoundManager {
    /**
     * Keeps a registry of sound events read from sounds.json and a table of playing instances with
     * computed end times; play adds an instance and fires Forge's events, tick ages and drops
     * them, and the stop calls remove them.
     */
    private static final Logger LOGGER = LogUtils.getLogger();
    private final Options options; private final Random random = new Random();
    private final Map<ResourceLocation, WeighedSoundEvents> registry = new HashMap<>();
    private final Map<SoundInstance, Channel> playing = new LinkedHashMap<>();
    private final Map<SoundInstance, Long> ends = new HashMap<>(); private long lastTick = System.nanoTime();
    private final List<TickableSoundInstance> tickingSounds = new ArrayList<>();
    private final Set<ResourceLocation> warned = new HashSet<>();
    public SoundManager(Options options) { this.options = options; }

    /** Reads {@code <namespace>:sounds.json} as vanilla does ("sounds": names or {name, stream, weight, type}). */
    public void loadSounds(ResourceProvider resources, String namespace) throws IOException {
        // Only the top pack's sounds.json is read here, where Minecraft merges the file from every
        // pack in order.
        Optional<Resource> json = resources.m_213713_(new ResourceLocation(namespace, "sounds.json"));
        if (json.isEmpty()) return;
        JsonObject root;
        try (InputStreamReader reader = new InputStreamReader(json.get().m_215507_(), StandardCharsets.UTF_8)) { root = JsonParser.parseReader(reader).getAsJsonObject(); }
        for (Map.Entry<String, JsonElement> event : root.entrySet()) {
            ResourceLocation id = new ResourceLocation(namespace, event.getKey());
            JsonObject definition = event.getValue().getAsJsonObject();
            WeighedSoundEvents events = definition.has("replace") && definition.get("replace").getAsBoolean() || !registry.containsKey(id) ? new WeighedSoundEvents(id) : registry.get(id);
            registry.put(id, events);
            if (definition.has("sounds")) for (JsonElement entry : definition.getAsJsonArray("sounds")) {
                JsonObject sound = entry.isJsonObject() ? entry.getAsJsonObject() : null;
                // Entries of type event are skipped here; in Minecraft they add another event's
                // sounds to the pool.
                if (sound != null && sound.has("type") && sound.get("type").getAsString().equals("event")) continue;
                String name = sound != null ? sound.get("name").getAsString() : entry.getAsString();
                ResourceLocation file = name.contains(":") ? new ResourceLocation(name) : new ResourceLocation(namespace, name);
                ResourceLocation ogg = new ResourceLocation(file.m_135827_(), "sounds/" + file.m_135815_() + ".ogg");
                Optional<Resource> data = resources.m_213713_(ogg);
                long millis = 0;
                if (data.isPresent()) try (InputStream in = data.get().m_215507_()) { millis = oggMillis(in.readAllBytes()); }
                else LOGGER.warn("File {} does not exist, cannot add it to event {}", ogg, id);
                // Per-entry volume, pitch and other fields are ignored here; Minecraft applies
                // them when the sound plays.
                events.m_120451_(new WeighedSoundEvents.Sound(file, sound != null && sound.has("weight") ? sound.get("weight").getAsInt() : 1,
                    sound != null && sound.has("stream") && sound.get("stream").getAsBoolean(), millis));
            }
        }
    }
    /** Vorbis length: last page's granule position over the sample rate from the identification header. */
    static long oggMillis(byte[] ogg) {
        ByteBuffer b = ByteBuffer.wrap(ogg).order(ByteOrder.LITTLE_ENDIAN);
        // A length of 0, from a short, non-Ogg or unreadable file, makes the end time now, so the
        // sound is dropped at the next unpaused tick.
        if (ogg.length < 28 || b.getInt(0) != 0x5367674F) return 0; // "OggS"
        int header = 27 + (ogg[26] & 0xFF);
        if (header + 16 > ogg.length || ogg[header] != 1) return 0;
        long rate = b.getInt(header + 12) & 0xFFFFFFFFL;
        for (int i = ogg.length - 14; i >= 0; i--) if (b.getInt(i) == 0x5367674F) {
            long samples = b.getLong(i + 6);
            return rate > 0 && samples > 0 ? (long) Math.ceil(samples * 1000D / rate) : 0;
        }
        return 0;
    }
    public WeighedSoundEvents m_120384_(ResourceLocation id) { return registry.get(id); } // getSoundEvent
    public Set<SoundInstance> playing() { return Collections.unmodifiableSet(playing.keySet()); }
    public boolean m_120403_(SoundInstance sound) { return playing.containsKey(sound); } // isActive

    public void m_120367_(SoundInstance sound) { // play
        PlaySoundEvent event = new PlaySoundEvent(sound);
        MinecraftForge.EVENT_BUS.post(event);
        sound = event.getSound();
        if (sound == null || !sound.m_7767_() || playing.containsKey(sound)) return;
        WeighedSoundEvents events = registry.get(sound.m_7904_());
        // The manager picks the file at random by weight here; in Minecraft the instance resolves
        // its own sound.
        WeighedSoundEvents.Sound file = events == null ? null : events.pick(random);
        if (file == null) { if (warned.add(sound.m_7904_())) LOGGER.warn("Unable to play {} soundEvent: {}", events == null ? "unknown" : "empty", sound.m_7904_()); return; }
        SoundSource source = sound.m_8070_();
        float volume = Math.max(0F, Math.min(1F, sound.m_7769_() * (source == null || source == SoundSource.MASTER ? 1F : options.m_92147_(source))));
        if (volume == 0F && !sound.m_7784_()) { LOGGER.debug("Skipped playing sound {}, volume was zero.", file.file()); return; }
        Channel channel = new Channel();
        playing.put(sound, channel); ends.put(sound, sound.m_7775_() ? Long.MAX_VALUE : System.nanoTime() + file.lengthMillis() * 1_000_000L);
        if (sound instanceof TickableSoundInstance tickable) tickingSounds.add(tickable);
        MinecraftForge.EVENT_BUS.post(file.stream() ? new PlayStreamingSourceEvent(sound, channel) : new PlaySoundSourceEvent(sound, channel));
    }
    /** One client tick: tickable sounds tick (and end when they report stopped); finished or stopped sources are dropped; paused ones end that much later. */
    public void m_120389_(boolean paused) { // tick
        long now = System.nanoTime(), elapsed = now - lastTick; lastTick = now;
        playing.forEach((sound, channel) -> { if (paused || channel.paused()) ends.computeIfPresent(sound, (s, end) -> end == Long.MAX_VALUE ? end : end + elapsed); });
        if (paused) return;
        for (TickableSoundInstance sound : List.copyOf(tickingSounds)) {
            if (!sound.m_7767_()) m_120399_(sound);
            sound.m_7788_();
            if (sound.m_7801_()) m_120399_(sound);
        }
        for (Map.Entry<SoundInstance, Channel> entry : List.copyOf(playing.entrySet())) {
            Channel channel = entry.getValue(); SoundInstance sound = entry.getKey();
            if (channel.paused() && !channel.stopped()) continue;
            if (channel.stopped() || now >= ends.getOrDefault(sound, Long.MAX_VALUE)) m_120399_(sound);
        }
    }
    public void m_120399_(SoundInstance sound) { // stop
        Channel channel = playing.remove(sound);
        if (channel != null) channel.m_83679_();
        ends.remove(sound); tickingSounds.remove(sound);
    }
    public void m_120386_(ResourceLocation id, SoundSource source) { // stop(id, source); null matches any
        for (SoundInstance sound : List.copyOf(playing.keySet()))
            if ((id == null || sound.m_7904_().equals(id)) && (source == null || sound.m_8070_() == source)) m_120399_(sound);
    }
    public void m_120407_() { for (SoundInstance sound : List.copyOf(playing.keySet())) m_120399_(sound); } // stop all
    public void m_120402_() { playing.values().forEach(Channel::m_83678_); } // resume
}
