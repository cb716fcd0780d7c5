/*
 * Keeps, in world saved data, a set of photographed entity ids for each player UUID, and turns the
 * number of required targets among them into advancements. A committed camera photo is recorded
 * only when the record is valid, names a required target, equals the copy held by PhotoStore and
 * has its image stored. A new id marks the data dirty, and an online author is then reconciled.
 * reconcile awards first_evidence at one required photo and three_monsters at three.
 */
package com.syranor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;

public final class EvidenceAdvancements extends SavedData {
    private final Map<UUID, Set<String>> photographed = new HashMap<>();

    public static EvidenceAdvancements get(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(EvidenceAdvancements::load, EvidenceAdvancements::new, "syranor_photographed");
    }

    static EvidenceAdvancements load(CompoundTag root) {
        var data = new EvidenceAdvancements();
        // Rows without a Player UUID are skipped. Each player's set stops growing at 128 ids, so
        // 200 distinct saved ids load as the first 128 read. Duplicates do not raise the set size.
        for (Tag raw : root.m_128437_("Players", Tag.TAG_COMPOUND)) {
            var tag = (CompoundTag) raw;
            if (!tag.m_128403_("Player")) continue;
            var ids = new HashSet<String>();
            for (Tag entry : tag.m_128437_("Entities", Tag.TAG_STRING))
                if (ids.size() < 128) ids.add(entry.m_7916_());
            data.photographed.put(tag.m_128342_("Player"), ids);
        }
        return data;
    }

    @Override public CompoundTag m_7176_(CompoundTag root) {
        var players = new ListTag();
        photographed.forEach((player, entities) -> {
            var row = new CompoundTag(); row.m_128362_("Player", player);
            var ids = new ListTag();
            // Ids are written in sorted order so the saved list stays the same across saves,
            // whatever order the HashSet iterates in.
            entities.stream().sorted().forEach(id -> ids.add(StringTag.m_129297_(id)));
            row.m_128365_("Entities", ids); players.add(row);
        });
        root.m_128365_("Players", players); root.m_128405_("Version", 1);
        return root;
    }

    public int count(UUID player) {
        // Ids with no matching target, or with a target that is not required, are left out of the
        // count.
        return (int) photographed.getOrDefault(player, Set.of()).stream()
                .filter(id -> {
                    var target = Targets.find(id);
                    return target != null && target.required();
                }).count();
    }

    public Set<String> requiredPhotographs(UUID player) {
        return photographed.getOrDefault(player, Set.of()).stream()
                .map(MonsterCompatibility::canonical)
                .filter(id -> {
                    var target = Targets.find(id);
                    return target != null && target.required();
                }).collect(Collectors.toUnmodifiableSet());
    }

    public static void committedCameraPhoto(MinecraftServer server, PhotoRecord record) {
        var target = Targets.find(record.entity());
        if (!record.valid() || target == null || !target.required()) return;
        var store = PhotoStore.get(server);
        var durable = store.read(record.id());
        // The photo counts only if the stored record matches this one and its image exists.
        if (!record.equals(durable) || !store.hasImage(record.id())) return;
        var advancements = get(server);
        // add returns false for an id already held, so only a new id marks the data dirty.
        // Reconcile still runs either way.
        if (advancements.photographed.computeIfAbsent(record.author(), id -> new HashSet<>()).add(record.entity()))
            advancements.m_77762_();
        var player = server.m_6846_().m_11259_(record.author());
        if (player != null) reconcile(player);
    }

    public static void reconcile(ServerPlayer player) {
        int count = get(player.f_8924_).count(player.m_20148_());
        if (count >= 1) award(player, "first_evidence");
        if (count >= 3) award(player, "three_monsters");
    }

    public static void award(ServerPlayer player, String name) {
        var advancement = player.f_8924_.m_129889_().m_136041_(PHE.id(name));
        // The advancement is granted through its "done" criterion, and only if it exists and is
        // not yet complete.
        if (advancement != null && !player.m_8960_().m_135996_(advancement).m_8193_()) player.m_8960_().m_135988_(advancement, "done");
    }
}
