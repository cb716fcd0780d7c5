/*
 * Computes a repeatable lantern flicker from seconds alone, with no stored state. Brightness sums
 * three noise layers and hashed per-cell pulses, which are mostly dips and sometimes flares, and
 * is clamped to 0.08..2. The flame offset is faint noise on two axes.
 */
package com.syranor.client;

/** Deterministic lantern flicker: brightness and flame offset for a given time. */
final class MenuLantern {
    record Light(float power, float x, float y) {}

    static Light at(float seconds) {
        double t = seconds * 0.25D;
        double power = 1.0D + .2D*noise(t*.73D + 17D)
                + .34D*noise(t*4.7D + 41D)
                + .18D*noise(t*11.3D + 73D);
        // Cells are 2.1 long with one main pulse each. A trailing dip can reach about 2.25 past
        // its cell start, so the neighbouring cells are scanned too.
        int cell = (int) Math.floor(t / 2.1D);
        for (int i = cell - 1; i <= cell + 1; i++) {
            double center = i * 2.1D + .45D + random(i + 173)*1.2D;
            double radius = .16D + random(i + 257)*.18D;
            power += (random(i + 907) > .75D ? .65D : -.88D - .20D*random(i + 419))
                    * pulse(t, center, radius);
            if (random(i + 701) < .60D)
                power -= (.35D + .30D*random(i + 829))
                        * pulse(t, center + .25D + random(i + 353)*.18D,
                                .09D + random(i + 521)*.08D);
        }
        return new Light((float) Math.max(.08D, Math.min(2D, power)),
                (float) (noise(t*3.4D + 101D)*.0022D + noise(t*9.2D + 211D)*.0008D),
                (float) (noise(t*4.3D + 139D)*.0028D + noise(t*10.7D + 307D)*.0011D));
    }

    private static double pulse(double t, double center, double radius) {
        double d = Math.abs((t - center) / radius);
        if (d >= 1D) return 0D;
        // The falloff is smooth: at half the radius, d=0.5 gives 0.75 cubed, about 0.42.
        double bump = 1D - d*d;
        return bump*bump*bump;
    }

    private static double noise(double x) {
        int i = (int) Math.floor(x);
        double f = x - i;
        // Quintic easing keeps the noise smooth where lattice values meet, and floor keeps f in
        // [0,1) for negative x.
        f = f*f*f*(f*(f*6D - 15D) + 10D);
        return (random(i)*(1D - f) + random(i + 1)*f)*2D - 1D;
    }

    private static double random(int n) {
        int v = n * 0x45d9f3b;
        v = (v ^ (v >>> 16)) * 0x45d9f3b;
        v ^= v >>> 16;
        return Integer.toUnsignedLong(v) / 4_294_967_295D;
    }
}
