// Replacement for the maker's library: easing curves over t in 0..1.
package net.evnofen.astudiolib.util;

public final class Easing {
    /** Cubic: fast start, ends at 1. */
    public static float easeOut(float t) {
        float u = 1f - t;
        return 1f - u * u * u;
    }

    /** Overshoots past 1 near the end, then settles at 1. */
    public static float easeOutBack(float t) {
        float c = 1.70158f, u = t - 1f;
        return 1f + (c + 1f) * u * u * u + c * u * u;
    }

    /** 0 at 0, 1 at 0.5, 0 at 1. */
    public static float sinePulse(float t) {
        return (float) Math.sin(Math.PI * t);
    }
}
