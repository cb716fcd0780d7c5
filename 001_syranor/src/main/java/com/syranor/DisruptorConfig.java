/*
 * Declares two Forge config specs, both built once in the static initializer. The server spec
 * holds spawn distances, detection, patrol, grab, health, chase speed, timings and block breaking.
 * The client spec holds display toggles. Each numeric value is confined to its defineInRange
 * bounds.
 */
package com.syranor;

import net.minecraftforge.common.ForgeConfigSpec;

public final class DisruptorConfig {
    /**
     * SERVER holds gameplay values. CLIENT holds only presentation options, which reducedEffects
     * states leave server mechanics unchanged.
     */
    public static final ForgeConfigSpec SERVER; public static final ForgeConfigSpec CLIENT;
    public static final ForgeConfigSpec.DoubleValue SPAWN_MIN,SPAWN_MAX,DETECTION,PATROL,GRAB,HEALTH,CHASE_MULTIPLIER,SHAKE_STRENGTH;
    public static final ForgeConfigSpec.IntValue AMBIENT_TICKS,GRAB_TICKS,BLACK_TICKS,FORCE_TICKS,BREAK_INTERVAL,BREAK_LIMIT;
    public static final ForgeConfigSpec.BooleanValue EFFECTS,SHAKE,INTERFERENCE,PARTICLES,REDUCED,BREAK_BLOCKS;
    static { ForgeConfigSpec.Builder s=new ForgeConfigSpec.Builder();SPAWN_MIN=s.defineInRange("minimumSpawnDistance",35D,24,64);SPAWN_MAX=s.defineInRange("maximumSpawnDistance",47D,24,80);DETECTION=s.defineInRange("detectionRange",23D,8,48);PATROL=s.defineInRange("patrolRadius",12D,5,20);GRAB=s.defineInRange("grabDistance",1.5D,.8,2);HEALTH=s.defineInRange("maximumHealth",80D,20,500);CHASE_MULTIPLIER=s.comment("Multiplier of the measured normal Survival sprint speed on level ordinary ground.").defineInRange("chaseSprintMultiplier",1.20D,1.01,2);AMBIENT_TICKS=s.defineInRange("normalSoundIntervalTicks",220,100,1200);GRAB_TICKS=s.defineInRange("grabInterferenceTicks",90,60,140);BLACK_TICKS=s.defineInRange("blackScreenTicks",36,20,80);FORCE_TICKS=s.defineInRange("forcedDetectionRemainingTicks",400,100,1200);
// BREAK_INTERVAL is the modulo divisor in DisruptorBreaching.attempt, and its lower bound of 5
// keeps it from being zero. BREAK_LIMIT caps successful removals per attempt. SERVER is built only
// after every define on s.
BREAK_BLOCKS=s.comment("Allow a chasing Disruptor to breach nearby obstructions. Respects mobGriefing, Forge living destruction events and disruptor_protected block tags. Containers are never broken.").define("chaseBlockBreaking",true);BREAK_INTERVAL=s.defineInRange("blockBreakingIntervalTicks",10,5,100);BREAK_LIMIT=s.defineInRange("maximumBlocksPerBreach",2,1,6);SERVER=s.build();
        // SHAKE_STRENGTH runs from 0 to 1.5, with 1 as the default.
        ForgeConfigSpec.Builder c=new ForgeConfigSpec.Builder();EFFECTS=c.define("exposureEffects",true);SHAKE=c.define("cameraShake",true);INTERFERENCE=c.define("signalInterference",true);PARTICLES=c.define("monsterParticles",true);REDUCED=c.comment("Reduces movement, noise and particles. Keeps exposure/warnings and all server mechanics.").define("reducedEffects",false);SHAKE_STRENGTH=c.defineInRange("cameraShakeStrength",1D,0,1.5);CLIENT=c.build();}
}
