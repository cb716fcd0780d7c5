// Stand-in for Minecraft 1.20.1 (net.minecraft.client.Options): written from the mod's callers.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.EnumMap;
import java.util.Map;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.client.settings.KeyConflictContext;

/**
 * Nothing is read from or saved to options.txt, unlike vanilla.
 */
public class Options {
    public boolean f_92062_; // hideGui
    public String f_92075_ = "en_us"; // languageCode
    public boolean f_92083_; // skipMultiplayerWarning
    public final KeyMapping f_92085_ = key("key.forward", 87), f_92086_ = key("key.left", 65), f_92087_ = key("key.back", 83),
        f_92088_ = key("key.right", 68), f_92089_ = key("key.jump", 32), f_92091_ = key("key.sprint", 341), f_92092_ = new KeyMapping("key.inventory", KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, 69, "key.categories.inventory");
    /** 0 picks the largest scale that still fits 320x240. */
    public int guiScale;
    public int fov = 70; // field of view in degrees (vanilla Options.fov())
    /**
     * Never written here, so every source's volume stays 1, unlike vanilla's settable option.
     */
    private final Map<SoundSource, Float> volumes = new EnumMap<>(SoundSource.class);
    private CameraType cameraType = CameraType.FIRST_PERSON;
    private static KeyMapping key(String name, int code) { return new KeyMapping(name, KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, code, "key.categories.movement"); }
    public float m_92147_(SoundSource source) { return volumes.getOrDefault(source, 1F); } // getSoundSourceVolume
    public CameraType m_92176_() { return cameraType; }
    public void m_92157_(CameraType type) { cameraType = type; }
}
