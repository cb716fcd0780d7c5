/*
 * Keeps per-player radio progress in one world-level saved record, keyed by UUID, and converts
 * each RadioProgress to and from a compound tag. get fetches the record through load or the
 * constructor under one name; player adds entries on demand; load and m_7176_ map the Players list
 * to and from the map, each entry being a state tag plus a Player UUID.
 */
package com.syranor.radio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

public final class RadioData extends SavedData {
    private final Map<UUID,RadioProgress>players=new HashMap<>();

    public static RadioData get(MinecraftServer s){
        return s.m_129783_().m_8895_().m_164861_(RadioData::load,RadioData::new,"syranor_radio");
    }
    public boolean contains(UUID id){return players.containsKey(id);}
    /**
     * Unknown ids get an empty RadioProgress, and m_77762_ runs only in that case, so repeated
     * lookups of a known id do not call it.
     */
    public RadioProgress player(UUID id){return players.computeIfAbsent(id,k->{m_77762_();return new RadioProgress();});}

    private static ListTag strings(Collection<String>strings){ListTag t=new ListTag();strings.forEach(s->t.add(StringTag.m_129297_(s)));return t;}
    private static List<String>strings(ListTag list){ArrayList<String>result=new ArrayList<>();for(int i=0;i<list.size();i++)result.add(list.m_128778_(i));return result;}
    public static CompoundTag state(RadioProgress p){
        CompoundTag t=new CompoundTag();t.m_128365_("Unlocked",strings(p.unlocked()));t.m_128365_("Pending",strings(p.pending()));
        t.m_128365_("Heard",strings(p.heard()));t.m_128365_("Announced",strings(p.announced()));t.m_128356_("ActiveTicks",p.activeTicks());t.m_128379_("EvidenceSeen",p.evidenceSeen());t.m_128359_("Latest",p.latest());
        t.m_128359_("Active",p.active());return t;
    }
    /**
     * Tags missing from a save fall back to defaults: with no Heard list, restore receives null,
     * and with no ActiveTicks, restoreTime receives -1.
     */
    public static RadioProgress state(CompoundTag t){
        RadioProgress p=RadioProgress.restore(strings(t.m_128437_("Unlocked",Tag.TAG_STRING)),strings(t.m_128437_("Pending",Tag.TAG_STRING)),
                t.m_128461_("Latest"),t.m_128461_("Active"),t.m_128425_("Heard",9)?strings(t.m_128437_("Heard",Tag.TAG_STRING)):null);
        // type 99 accepts any numeric tag
        p.restoreTime(t.m_128425_("ActiveTicks",99)?t.m_128454_("ActiveTicks"):-1,t.m_128471_("EvidenceSeen"));
        // With no Announced list, the unlocked ids are passed instead.
        p.restoreAnnouncements(t.m_128425_("Announced",9)?strings(t.m_128437_("Announced",Tag.TAG_STRING)):p.unlocked()); return p;
    }

    public static RadioData load(CompoundTag tag){
        RadioData data=new RadioData();
        // Entries without a Player id are skipped, and a repeated id replaces the earlier entry.
        for(Tag raw:tag.m_128437_("Players",Tag.TAG_COMPOUND)){CompoundTag t=(CompoundTag)raw;if(t.m_128403_("Player"))data.players.put(t.m_128342_("Player"),state(t));}
        return data;
    }

    @Override public CompoundTag m_7176_(CompoundTag tag){
        ListTag list=new ListTag();
        // Each player is written as its state tag with the Player id added, which is the shape
        // load reads back.
        players.forEach((id,p)->{CompoundTag t=state(p);t.m_128362_("Player",id);list.add(t);});
        tag.m_128405_("Version",3);tag.m_128365_("Players",list);return tag;
    }
}
