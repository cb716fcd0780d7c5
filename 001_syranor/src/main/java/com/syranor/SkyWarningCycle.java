package com.syranor;

public final class SkyWarningCycle {
    public static final int VISIBLE=100,INTERVAL=220;private int coveredTicks=-1;
    /** @return 100 at the start of each covered interval, 0 when the sky opens after being covered, -1 otherwise. */
    public int tick(boolean open){if(open){boolean clear=coveredTicks>=0;reset();return clear?0:-1;}coveredTicks=(coveredTicks+1)%INTERVAL;return coveredTicks==0?VISIBLE:-1;}
    public void reset(){coveredTicks=-1;}
}
