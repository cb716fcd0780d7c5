/*
 * Builds a Forge config spec once in a static initializer and exposes each option as a shared
 * static value that other code reads once Forge has loaded the config. migrate reacts to config
 * events for this spec only, passes the target list through TargetProfile.upgrade, and writes the
 * file back when that changed it.
 */
package com.syranor;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.event.config.ModConfigEvent;

/** Configurable evidence targets, range, screen-area and line-of-sight verification, and photo storage. */
public final class Settings {
    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.DoubleValue DISTANCE, MIN_AREA, VISIBLE_FRACTION;
    public static final ForgeConfigSpec.BooleanValue PHOTO_DEBUG;
    public static final ForgeConfigSpec.LongValue STORAGE_MB;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> TARGETS;
    static {
        ForgeConfigSpec.Builder b=new ForgeConfigSpec.Builder();
        DISTANCE=b.comment("Maximum evidence range in blocks.").defineInRange("detectionDistance",48.0D,4.0D,128.0D);
        MIN_AREA=b.comment("Minimum visible projected area as a fraction of the entire photo (0.0003 is about 70 pixels at 640x360).").defineInRange("minimumPhotoArea",0.0003D,0.00001D,0.1D);
        VISIBLE_FRACTION=b.comment("Minimum unobstructed fraction of on-screen geometry samples.").defineInRange("minimumVisibleFraction",0.18D,0.05D,1.0D);
        PHOTO_DEBUG=b.comment("Developer photo geometry/rejection logs. No in-game debug overlay.").define("photoDetectionDebug",false);
        STORAGE_MB=b.comment("World photo storage budget. Full storage rejects new shots; existing images are never deleted.").defineInRange("photoStorageMB",4096L,64L,1048576L);
        // Each target entry must be a string of at most 512 characters that splits on '|' into at
        // least three fields; the -1 limit keeps trailing empty fields, so "a|b|" counts as three.
        TARGETS=b.comment("entity_id|Display Name|required|distance|description. Missing required mods remain objectives until explicitly removed. Maximum 128 targets.").defineListAllowEmpty("targets",TargetProfile.DEFAULTS,x->x instanceof String s&&s.length()<=512&&s.split("\\|",-1).length>=3);
        SPEC=b.build();
    }
    public static void migrate(ModConfigEvent event){
        // Events for other configs are skipped by reference comparison with SPEC, and unloading
        // events are skipped too.
        if(event.getConfig().getSpec()!=SPEC||event instanceof ModConfigEvent.Unloading)return;
        List<? extends String> prior=TARGETS.get();List<String> updated=TargetProfile.upgrade(prior);
        // Only when the upgrade changed the list is a range of exactly 32.0 raised to 48.0, then
        // the new list is stored and saved.
        if(!updated.equals(prior)){if(DISTANCE.get()==32.0D)DISTANCE.set(48.0D);TARGETS.set(updated);event.getConfig().save();PHE.LOG.info("Updated the default evidence profile to {} objectives; existing photographs are preserved.",updated.size());}
    }
}
