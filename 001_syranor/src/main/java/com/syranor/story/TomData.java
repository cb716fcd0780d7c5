/*
 * Keeps the persistent record of one Tom encounter: which entity was claimed, the player's
 * decision, hit counts per player, queued speech and several positions, all fetched by KEY through
 * get. Callers move the story forward with claim, then decide, then hit or die, while
 * reserveDailyAttempt rations spawn attempts to one per game day. Mutators call state(TomState) or
 * m_77762_ after changing fields. m_7176_ writes every field, and load reads them back with bounds
 * and defaults.
 */
package com.syranor.story;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/** Complete saved ledger for the Tom story. */
public final class TomData extends SavedData
{
    public static final String KEY = "syranor_lost_team";
    TomState state = TomState.WAITING_TO_SPAWN;
    boolean generated;
    boolean accepted;
    UUID entity;
    UUID approachedPlayer;
    UUID acceptedPlayer;
    UUID attacker;
    UUID listener;
    BlockPos bed;
    BlockPos rest;
    BlockPos departure;
    /**
     * -1 means no day has been reserved, so the first reserveDailyAttempt on day 1 or later
     * succeeds.
     */
    long lastAttemptDay=-1L;
    int conversation;
    int speechTicks;
    int travelTicks;
    int stuckTicks;
    String speech="";
    /**
     * Each count is capped at 2 by hit and by load.
     */
    final Map<UUID,Integer> hits=new HashMap<>();
    final ArrayDeque<String> queuedSpeech=new ArrayDeque<>();

    public static TomData get(MinecraftServer server)
    {
        return server.m_129783_().m_8895_().m_164861_(TomData::load,TomData::new,KEY);
    }

    public TomState state(){return state;}
    public UUID entityId(){return entity;}
    public UUID acceptedPlayer(){return acceptedPlayer;}
    public BlockPos restingPosition(){return rest;}
    public boolean generated(){return generated;}
    public boolean accepted(){return accepted;}
    public boolean speaking(){return speechTicks>0;}
    public String speech(){return speech;}
    public int speechTicks(){return speechTicks;}
    public int hits(UUID player){return hits.getOrDefault(player,0);}

    public void state(TomState value){state=value;m_77762_();}

    /**
     * The first id claimed is bound for good: claim(A) sets entity to A and returns true, a later
     * claim(A) returns true, and claim(B) returns false. Every claim fails once the state is
     * terminal.
     */
    public boolean claim(UUID id)
    {
        if(state.terminal()||(generated&&!id.equals(entity))) return false;
        if(!generated){generated=true;entity=id;state(TomState.APPROACHING_PLAYER);}
        return true;
    }

    public boolean decide(boolean yes,UUID player,BlockPos validBed,BlockPos origin)
    {
        // Decisions are refused while speech is still playing, and an acceptance is refused when
        // no bed position is given; a refusal changes no field.
        if(state!=TomState.WAITING_FOR_DECISION||speaking()||(yes&&validBed==null)) return false;
        accepted=yes;
        // Accepting stores the player and bed, and rejecting clears both; departure is set either
        // way and the travel and stuck counters restart at 0.
        acceptedPlayer=yes?player:null;
        bed=yes?validBed.m_7949_():null;
        departure=origin.m_7949_();
        travelTicks=0;
        stuckTicks=0;
        state(yes?TomState.ACCEPTED:TomState.REJECTED);
        return true;
    }

    /**
     * Returns the player's updated count, or 0 when the offer was not accepted or the story is
     * terminal. Successive calls give 1, 2, 2, and so on.
     */
    public int hit(UUID player)
    {
        if(!accepted||state.terminal()) return 0;
        int count=Math.min(2,hits(player)+1);
        hits.put(player,count);
        m_77762_();
        return count;
    }

    public void die()
    {
        // Clears the spoken line, its timer and the queue so no further speech plays after death.
        speech="";speechTicks=0;queuedSpeech.clear();attacker=null;state(TomState.DEAD);
    }

    /** True from the second day onward, between ticks 2400 and 2600 of each day. */
    public static boolean dailyWindow(long dayTime)
    {
        return dayTime>=24000L&&Math.floorMod(dayTime,24000)>=2400&&Math.floorMod(dayTime,24000)<2600;
    }

    /**
     * Grants at most one attempt per day and none once an entity is generated; with dayTime 50500,
     * day is 2 and 50500 mod 24000 is 2500, so the first call returns true and a second call that
     * day returns false.
     */
    public boolean reserveDailyAttempt(long dayTime)
    {
        long day=Math.floorDiv(dayTime,24000);
        if(generated||!dailyWindow(dayTime)||lastAttemptDay>=day) return false;
        lastAttemptDay=day;m_77762_();return true;
    }

    /**
     * Null UUIDs and positions are left out of the tag, so uuid and pos read a missing key back as
     * null.
     */
    private static void put(CompoundTag tag,String key,UUID value){if(value!=null)tag.m_128362_(key,value);}
    private static UUID uuid(CompoundTag tag,String key){return tag.m_128403_(key)?tag.m_128342_(key):null;}
    private static void put(CompoundTag tag,String key,BlockPos value){if(value!=null)tag.m_128356_(key,value.m_121878_());}
    /**
     * A position is restored only when the key holds a tag of type 4; any other tag gives null.
     */
    private static BlockPos pos(CompoundTag tag,String key){return tag.m_128425_(key,4)?BlockPos.m_122022_(tag.m_128454_(key)):null;}

    @Override public CompoundTag m_7176_(CompoundTag tag)
    {
        tag.m_128405_("Version",1);tag.m_128359_("State",state.name());tag.m_128379_("Generated",generated);
        tag.m_128379_("Accepted",accepted);put(tag,"Entity",entity);put(tag,"ApproachedPlayer",approachedPlayer);
        put(tag,"AcceptedPlayer",acceptedPlayer);put(tag,"Attacker",attacker);put(tag,"Listener",listener);
        put(tag,"Bed",bed);put(tag,"Rest",rest);put(tag,"Departure",departure);
        tag.m_128356_("LastAttemptDay",lastAttemptDay);tag.m_128405_("Conversation",conversation);
        tag.m_128359_("Speech",speech);tag.m_128405_("SpeechTicks",speechTicks);
        tag.m_128405_("TravelTicks",travelTicks);tag.m_128405_("StuckTicks",stuckTicks);
        ListTag queue=new ListTag();queuedSpeech.forEach(s->queue.add(StringTag.m_129297_(s)));tag.m_128365_("QueuedSpeech",queue);
        ListTag attacks=new ListTag();hits.forEach((id,count)->{CompoundTag t=new CompoundTag();t.m_128362_("Player",id);t.m_128405_("Hits",count);attacks.add(t);});
        tag.m_128365_("Attacks",attacks);return tag;
    }

    public static TomData load(CompoundTag tag)
    {
        TomData d=new TomData();d.state=TomState.read(tag.m_128461_("State"));d.generated=tag.m_128471_("Generated");
        d.accepted=tag.m_128471_("Accepted");d.entity=uuid(tag,"Entity");d.approachedPlayer=uuid(tag,"ApproachedPlayer");
        d.acceptedPlayer=uuid(tag,"AcceptedPlayer");d.attacker=uuid(tag,"Attacker");d.listener=uuid(tag,"Listener");
        d.bed=pos(tag,"Bed");d.rest=pos(tag,"Rest");d.departure=pos(tag,"Departure");
        // A missing LastAttemptDay falls back to -1, the same as a fresh ledger.
        d.lastAttemptDay=tag.m_128441_("LastAttemptDay")?tag.m_128454_("LastAttemptDay"):-1L;
        // Stored values are clamped: conversation to 0..2, speech ticks to 0..1200, and the
        // counters below to at least 0.
        d.conversation=Math.max(0,Math.min(2,tag.m_128451_("Conversation")));d.speech=tag.m_128461_("Speech");
        d.speechTicks=Math.max(0,Math.min(1200,tag.m_128451_("SpeechTicks")));d.travelTicks=Math.max(0,tag.m_128451_("TravelTicks"));
        d.stuckTicks=Math.max(0,tag.m_128451_("StuckTicks"));
        // No more than 16 queued lines are loaded; any extra lines are dropped.
        for(Tag line:tag.m_128437_("QueuedSpeech",Tag.TAG_STRING)) if(d.queuedSpeech.size()<16) d.queuedSpeech.add(line.m_7916_());
        for(Tag value:tag.m_128437_("Attacks",Tag.TAG_COMPOUND)){CompoundTag t=(CompoundTag)value;if(t.m_128403_("Player")) d.hits.put(t.m_128342_("Player"),Math.min(2,Math.max(0,t.m_128451_("Hits"))));}
        // A stored entity or a terminal state implies an encounter already began, so generated is
        // forced true even when the flag itself was missing.
        if(d.entity!=null||d.state.terminal()) d.generated=true;return d;
    }
}
