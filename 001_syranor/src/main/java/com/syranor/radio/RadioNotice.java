/*
 * Opacity curve for a radio notice: two cosine pulses between 0.35 and 1 over the first 1.1 s. It
 * then holds at 1 until 7 s and fades to 0 over 0.65 s with smoothstep.
 */
package com.syranor.radio;

public final class RadioNotice {
    public static final double HOLD=7.0, FADE=0.65;

    public static float opacity(double seconds){
        if(seconds<0||seconds>=HOLD+FADE)return 0;
        if(seconds<1.1)return (float)(.35+.65*(.5+.5*Math.cos(seconds*Math.PI*4/1.1)));
        if(seconds<=HOLD)return 1;
        double t=(seconds-HOLD)/FADE;
        return (float)(1-t*t*(3-2*t));
    }
}
