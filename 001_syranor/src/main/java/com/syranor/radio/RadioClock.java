/*
 * Pausable stopwatch fed nanosecond timestamps: each tick adds the time since the previous tick
 * unless paused. A backwards clock never subtracts time. sample estimates the time between ticks
 * without storing it.
 */
package com.syranor.radio;

public final class RadioClock {
    private long last,elapsed;
    private boolean started;

    public void start(long now){last=now;elapsed=0;started=true;}

    public void tick(long now,boolean paused){
        if(!started)return;
        if(!paused)elapsed+=Math.max(0,now-last);
        last=now;
    }

    public double seconds(){return elapsed/1_000_000_000.0;}

    public double sample(long now,boolean paused){
        return seconds()+(started&&!paused?Math.max(0,now-last)/1_000_000_000.0:0);
    }

    public boolean started(){return started;}
    public boolean finished(double duration){return started&&seconds()>=duration;}
}
