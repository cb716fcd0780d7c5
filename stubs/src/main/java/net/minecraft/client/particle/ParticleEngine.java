// Stand-in for Minecraft 1.20.1 (net.minecraft.client.particle.ParticleEngine): written from the mod's callers.
package net.minecraft.client.particle;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraftforge.registries.ForgeRegistries;

/** Particle providers by type, and the live particles of the client level, ticked until they die. */
public class ParticleEngine {
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final Map<ParticleType<?>, MutableSpriteSet> spriteSets = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();
    private ClientLevel level;
    public void m_107342_(ClientLevel level) { this.level = level; particles.clear(); } // setLevel
    public <T extends ParticleOptions> void m_107378_(ParticleType<T> type, SpriteParticleRegistration<T> registration) { // register
        MutableSpriteSet sprites = new MutableSpriteSet();
        spriteSets.put(type, sprites); providers.put(type, registration.create(sprites));
    }
    /** Creates the particle through the provider of the options' type (a simple type is its own options) and adds it. */
    @SuppressWarnings("unchecked")
    public Particle m_107370_(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) { // createParticle
        ParticleProvider<ParticleOptions> provider = (ParticleProvider<ParticleOptions>) ((Object) options instanceof ParticleType<?> type ? providers.get(type) : null);
        Particle particle = provider == null || level == null ? null : provider.m_6966_(options, level, x, y, z, dx, dy, dz);
        if (particle != null) particles.add(particle);
        return particle;
    }
    public void m_107388_() { for (Particle p : List.copyOf(particles)) { p.m_5989_(); if (!p.m_107276_()) particles.remove(p); } } // tick
    /** The resource reload of a type's sprites: the "textures" of assets/NS/particles/NAME.json. */
    public void loadSprites(ParticleType<?> type, ResourceManager assets) {
        ResourceLocation id = ForgeRegistries.PARTICLE_TYPES.getKey(type); MutableSpriteSet set = spriteSets.get(type);
        var file = id == null || set == null ? Optional.<Resource>empty() : assets.m_213713_(new ResourceLocation(id.m_135827_(), "particles/" + id.m_135815_() + ".json"));
        if (file.isEmpty()) return;
        try (Reader in = file.get().m_215508_()) {
            List<TextureAtlasSprite> sprites = new ArrayList<>();
            for (JsonElement t : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("textures")) sprites.add(new TextureAtlasSprite(new ResourceLocation(t.getAsString())));
            set.sprites = List.copyOf(sprites);
        } catch (IOException | RuntimeException e) { LogUtils.getLogger().error("Couldn't read particle definition {}", id, e); }
    }
    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> { ParticleProvider<T> create(SpriteSet sprites); }
    /** The sprites of one particle type (from its particles/<name>.json); the missing sprite until they are loaded. */
    public static class MutableSpriteSet implements SpriteSet {
        private static final TextureAtlasSprite MISSING = new TextureAtlasSprite(new ResourceLocation("missingno"));
        private List<TextureAtlasSprite> sprites = List.of();
        @Override public TextureAtlasSprite m_5819_(int age, int lifetime) { return sprites.isEmpty() ? MISSING : sprites.get(Math.min(sprites.size() - 1, age * (sprites.size() - 1) / Math.max(1, lifetime))); }
    }
}
