// Stand-in for Minecraft 1.20.1 (net.minecraft.sounds.SoundSource): written from the mod's callers.
package net.minecraft.sounds;

public enum SoundSource {
    MASTER("master"), MUSIC("music"), HOSTILE("hostile"), PLAYERS("player"), VOICE("voice");
    SoundSource(String name) { }
}
