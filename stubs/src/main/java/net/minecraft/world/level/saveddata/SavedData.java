// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.saveddata.SavedData).
package net.minecraft.world.level.saveddata;

import java.io.*;
import net.minecraft.SharedConstants;
import net.minecraft.nbt.*;
import org.slf4j.LoggerFactory;

public abstract class SavedData {
    private boolean dirty;
    public abstract CompoundTag m_7176_(CompoundTag tag);
    public void m_77762_() { m_77760_(true); }
    public void m_77760_(boolean dirty) { this.dirty = dirty; }
    public void m_77757_(File file) {
        if (!dirty) return;
        CompoundTag root = new CompoundTag();
        root.m_128365_("data", m_7176_(new CompoundTag())); root.m_128405_("DataVersion", SharedConstants.m_183709_().m_183476_().m_193006_());
        try { NbtIo.m_128944_(root, file); } catch (IOException e) { LoggerFactory.getLogger(SavedData.class).error("Could not save data {}", this, e); }
        dirty = false;
    }
}
