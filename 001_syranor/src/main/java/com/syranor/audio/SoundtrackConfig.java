/*
 * Builds one Forge config spec in a static block and exposes each setting through a public handle:
 * an on/off switch, two second ranges (delay after joining, silence between tracks), a track gain
 * and a reduction factor. Each range is two separate entries checked only against 1 to 3600, so a
 * maximum below its minimum is accepted. SoundtrackSchedule's delay method sorts any pair it is
 * given. Values become readable through these handles only once Forge has loaded the built SPEC.
 */
package com.syranor.audio;

import net.minecraftforge.common.ForgeConfigSpec;

public final class SoundtrackConfig {
    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.BooleanValue ENABLED;
    public static final ForgeConfigSpec.IntValue INITIAL_MIN, INITIAL_MAX;
    public static final ForgeConfigSpec.IntValue SILENCE_MIN, SILENCE_MAX;
    public static final ForgeConfigSpec.DoubleValue VOLUME, DIALOGUE_VOLUME;

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();
        ENABLED = b.define("enabled", true);
        INITIAL_MIN = b.comment("Minimum delay after joining, in unpaused seconds.")
                .defineInRange("initialDelayMinSeconds", 20, 1, 3600);
        INITIAL_MAX = b.defineInRange("initialDelayMaxSeconds", 60, 1, 3600);
        SILENCE_MIN = b.comment("Silence begins when the previous track actually ends. Reversed limits are sorted.")
                .defineInRange("silenceMinSeconds", 120, 1, 3600);
        SILENCE_MAX = b.defineInRange("silenceMaxSeconds", 360, 1, 3600);
        VOLUME = b.comment("Track gain before Minecraft's Music and Master sliders; neither slider is changed.")
                .defineInRange("trackVolume", 0.65D, 0.0D, 1.0D);
        DIALOGUE_VOLUME = b.comment("Fraction of track volume during radio speech, nearby Tom speech, or another mod's music.")
                .defineInRange("dialogueVolumeFactor", 0.15D, 0.0D, 1.0D);
        // build must come after every define so the spec contains all the entries assigned above.
        SPEC = b.build();
    }

    private SoundtrackConfig() {
    }
}
