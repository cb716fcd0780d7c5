// Stand-in for Minecraft 1.20.1 (net.minecraft.client.sounds.WeighedSoundEvents): written from the mod's callers.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import net.minecraft.resources.ResourceLocation;

/** The sound files of one sound event (from sounds.json), picked by weight. */
public class WeighedSoundEvents {
    private final List<Sound> sounds = new ArrayList<>();
    public WeighedSoundEvents(ResourceLocation location) { }
    public void m_120451_(Sound sound) { sounds.add(sound); } // addSound
    /** A file by weight, or null when the event lists none. */
    public Sound pick(Random random) {
        int total = sounds.stream().mapToInt(Sound::weight).sum();
        if (total <= 0) return null;
        int roll = random.nextInt(total);
        for (Sound sound : sounds) if ((roll -= sound.weight()) < 0) return sound;
        return sounds.get(sounds.size() - 1);
    }
    /** One file: whether it streams, and its length in milliseconds (read from the .ogg; 0 when empty or unreadable). */
    public record Sound(ResourceLocation file, int weight, boolean stream, long lengthMillis) {}
}
