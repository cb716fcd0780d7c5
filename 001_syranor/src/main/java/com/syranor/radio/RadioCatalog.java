/*
 * Loads the mission radio dialogue catalog once, when the class initializes, from a JSON resource
 * on the classpath. Each entry is validated, and subtitle defaults are filled in. Entries are kept
 * in file order in an unmodifiable map keyed by id. Callers look up dialogues or their priority,
 * and each Dialogue maps a playback time in seconds to its subtitle cue.
 */
package com.syranor.radio;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class RadioCatalog {
    public static final String RESOURCE = "assets/syranor/radio/dialogues.json";

    public record Cue(double start,double end,String text,String key){}
    public record Dialogue(String id,String photoTarget,String sound,double duration,List<Cue> subtitles,String trigger,int priority,int threshold){
        /**
         * Cues are half-open intervals [start, end), so with cues 0–2 and 2–5 a time of 2.0
         * returns the second cue, and a time inside a gap returns "".
         */
        public String subtitle(double seconds){
            for(Cue cue:subtitles) if(seconds>=cue.start&&seconds<cue.end) return cue.text;
            return "";
        }

        /**
         * Uses the same half-open matching as subtitle but returns the cue's position, or -1 when
         * no cue covers the time.
         */
        public int cueAt(double seconds){
            for(int i=0;i<subtitles.size();i++){ Cue c=subtitles.get(i); if(seconds>=c.start&&seconds<c.end) return i; }
            return -1;
        }
    }

    /**
     * Any load failure surfaces while this class initializes, so the first use of the catalog
     * fails rather than running with partial data.
     */
    private static final Map<String,Dialogue> ENTRIES=read();

    public static Collection<Dialogue> all(){return ENTRIES.values();}
    public static Dialogue get(String id){return ENTRIES.get(id);}
    /**
     * Unknown ids get 1000, which sorts them after the defaults of 0 for the introduction and 100
     * for the others.
     */
    public static int priority(String id){Dialogue d=get(id);return d==null?1000:d.priority;}

    private static Map<String,Dialogue> read(){
        try(InputStream stream=RadioCatalog.class.getClassLoader().getResourceAsStream(RESOURCE)){
            if(stream==null)throw new IOException("Missing radio dialogue catalog");
            LinkedHashMap<String,Dialogue> result=new LinkedHashMap<>();
            JsonArray array=JsonParser.parseReader(new InputStreamReader(stream,StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonArray("dialogues");
            for(JsonElement raw:array){
                JsonObject o=raw.getAsJsonObject();
                String id=o.get("id").getAsString(), sound=o.get("sound").getAsString();
                double duration=o.get("duration").getAsDouble(), end=0;
                if(!id.matches("[a-z0-9_]{1,80}")||!sound.matches("[a-z0-9_]+:[a-z0-9_/.-]+")
                        ||!Double.isFinite(duration)||duration<=0||duration>600)throw new IOException("Invalid dialogue "+id);
                ArrayList<Cue>cues=new ArrayList<>();
                for(JsonElement c:o.getAsJsonArray("subtitles")){
                    JsonObject v=c.getAsJsonObject();
                    Cue cue=new Cue(v.get("start").getAsDouble(), v.get("end").getAsDouble(), v.get("text").getAsString(),
                            v.has("key")?v.get("key").getAsString():"radio.subtitle."+id+"."+cues.size());
                    // Cues must be ascending and non-overlapping, each start at or after the
                    // previous end. Each needs a positive length and must end within the duration
                    // plus 0.01 s of slack.
                    if(!Double.isFinite(cue.start)||!Double.isFinite(cue.end)||cue.start<end||cue.end<=cue.start
                            ||cue.end>duration+0.01||cue.text.isBlank())throw new IOException("Invalid subtitle timing: "+id);
                    cues.add(cue); end=cue.end;
                }
                String trigger=o.has("trigger")?o.get("trigger").getAsString():id.equals(RadioProgress.INTRO)?"introduction":"photo";
                int priority=o.has("priority")?o.get("priority").getAsInt():id.equals(RadioProgress.INTRO)?0:100;
                int threshold=o.has("threshold")?o.get("threshold").getAsInt():0;
                // Map.put returns the earlier value for a repeated id, which is how duplicates are
                // detected.
                if(result.put(id,new Dialogue(id,o.get("photo_target").getAsString(),sound,duration,List.copyOf(cues),trigger,priority,threshold))!=null)
                    throw new IOException("Duplicate dialogue "+id);
            }
            // RadioProgress always unlocks the introduction, so the catalog must contain it.
            if(!result.containsKey(RadioProgress.INTRO))throw new IOException("Missing introduction");
            return Collections.unmodifiableMap(result);
        }catch(IOException|RuntimeException e){throw new IllegalStateException("Cannot load mission radio dialogues",e);}
    }
}
