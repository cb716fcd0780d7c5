/*
 * Tracks one player's radio dialogue state: unlocked ids in unlock order, a pending queue of
 * unheard ones, the heard set, the latest finished id and the active one. begin picks what to
 * play, and finish must then be called with that same id to retire it. A separate tick counter,
 * capped at NO_EVIDENCE_TICKS, drives noEvidenceDue. The announced set records which unlocks have
 * been reported, and restore rebuilds everything from saved collections.
 */
package com.syranor.radio;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;

public final class RadioProgress {
    public static final String INTRO="dialog_start";
    private final LinkedHashSet<String> unlocked=new LinkedHashSet<>();
    private final ArrayDeque<String> pending=new ArrayDeque<>();
    private final LinkedHashSet<String> heard=new LinkedHashSet<>();
    private String latest="";
    private String active="";
    private final LinkedHashSet<String> announced=new LinkedHashSet<>();
    /**
     * A value of -1 means the time has not been initialized yet; initializeTime only replaces a
     * negative value.
     */
    private long activeTicks=-1;
    private boolean evidenceSeen;

    public static final long NO_EVIDENCE_TICKS=15_600;

    public long activeTicks(){return activeTicks;}
    public boolean evidenceSeen(){return evidenceSeen;}

    public void restoreTime(long ticks,boolean evidence){
        // Clamps saved ticks to the range -1 to NO_EVIDENCE_TICKS.
        activeTicks=Math.max(-1,Math.min(NO_EVIDENCE_TICKS,ticks));
        evidenceSeen=evidence;
    }

    public void initializeTime(long priorPlayTicks,boolean evidence){
        if(activeTicks<0)activeTicks=Math.max(0,Math.min(NO_EVIDENCE_TICKS,priorPlayTicks));
        if(evidence)evidenceSeen=true;
    }

    public boolean advanceTicks(long elapsed){
        long before=activeTicks;
        // A negative counter counts from 0; with 15,500 ticks plus 200 elapsed, the result caps at
        // 15,600, and once capped the method returns false.
        activeTicks=Math.min(NO_EVIDENCE_TICKS,Math.max(0,activeTicks)+Math.max(0,Math.min(NO_EVIDENCE_TICKS,elapsed)));
        return before!=activeTicks;
    }

    public void evidenceCollected(){evidenceSeen=true;}

    public boolean noEvidenceDue(){return activeTicks>=NO_EVIDENCE_TICKS&&!evidenceSeen;}

    public List<String> announced(){return List.copyOf(announced);}

    /**
     * Only ids already unlocked are kept, so the unlock state must be restored before this is
     * called.
     */
    public void restoreAnnouncements(Collection<String> ids){announced.clear();for(String id:ids)if(unlocked.contains(id))announced.add(id);}

    public List<String> takeAnnouncements(){
        // Returns not-yet-announced unlocks in unlock order and marks them, so a second call
        // returns an empty list.
        List<String>ids=unlocked.stream().filter(id->!announced.contains(id)).toList();
        announced.addAll(ids);return ids;
    }

    public RadioProgress(){unlock(INTRO);}

    public boolean unlock(String id){
        // A null, blank or already unlocked id is rejected, so no id is ever queued twice.
        if(id==null||id.isBlank()||!unlocked.add(id))return false;
        pending.addLast(id);return true;
    }

    public String begin(){
        // While a dialogue is active it keeps being returned. Otherwise the pending id with the
        // lowest priority value wins, and with nothing pending the latest finished one is
        // replayed, which may be "".
        if(active.isEmpty())active=pending.isEmpty()?latest:pending().get(0);
        return active;
    }

    public boolean finish(String id){
        // Only the active id can finish; it then leaves the queue and becomes latest.
        if(id.isEmpty()||!id.equals(active))return false;
        pending.remove(id); heard.add(id); latest=id; active=""; return true;
    }

    public List<String> unlocked(){return List.copyOf(unlocked);}
    public boolean hasUnheard(){return !pending.isEmpty();}
    /**
     * Sorting an ordered stream is stable, so ids with equal priority keep their unlock order.
     */
    public List<String> pending(){return pending.stream().sorted(Comparator.comparingInt(RadioCatalog::priority)).toList();}
    public List<String> heard(){return List.copyOf(heard);}    public boolean unlocked(String id){return unlocked.contains(id);}
    public String latest(){return latest;}
    public String active(){return active;}

    public static RadioProgress restore(Collection<String> unlocked,Collection<String> queue,String latest,String active){
        // Called without saved heard ids, restore infers them from the queue.
        return restore(unlocked,queue,latest,active,null);
    }

    public static RadioProgress restore(Collection<String> unlocked,Collection<String> queue,String latest,String active,Collection<String> heard){
        // The constructor has already unlocked INTRO, so it stays unlocked even when the saved set
        // omits it.
        RadioProgress p=new RadioProgress();p.unlocked.addAll(unlocked);p.pending.clear();
        if(heard!=null){for(String id:heard)if(p.unlocked.contains(id))p.heard.add(id);}
        else{for(String id:p.unlocked)if(!queue.contains(id)&&!id.equals(active))p.heard.add(id);if(p.unlocked.contains(latest))p.heard.add(latest);}
        LinkedHashSet<String>ordered=new LinkedHashSet<>();
        for(String id:p.unlocked)if(queue.contains(id)&&!p.heard.contains(id))ordered.add(id);
        // An unheard introduction is forced to the front of the queue ahead of the saved order.
        if(!p.heard.contains(INTRO))ordered.add(INTRO);
        if(ordered.contains(INTRO)){p.pending.add(INTRO);ordered.remove(INTRO);}p.pending.addAll(ordered);
        p.latest=p.unlocked.contains(latest)?latest:"";p.active=p.unlocked.contains(active)?active:"";
        // If the introduction is pending, any saved active dialogue is replaced by INTRO, and a
        // saved empty active stays empty.
        if(p.pending.contains(INTRO))p.active=p.active.isEmpty()?"":INTRO;
        // Guarantees begin has something to return when nothing else is pending, finished or
        // active.
        if(p.pending.isEmpty()&&p.latest.isEmpty()&&p.active.isEmpty())p.pending.add(INTRO);
        return p;
    }
}
