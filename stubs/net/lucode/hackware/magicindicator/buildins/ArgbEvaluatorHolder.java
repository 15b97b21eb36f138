/*
 * Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator), which no registry
 * serves: written from the app's calls, with only the members it uses (see README.md).
 */
package net.lucode.hackware.magicindicator.buildins;

/** Colour blending. */
public final class ArgbEvaluatorHolder {
    private ArgbEvaluatorHolder() {
    }

    /** The colour a fraction (0..1) of the way from startValue to endValue, channel by channel. */
    public static int eval(float fraction, int startValue, int endValue) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int start = (startValue >>> shift) & 0xFF;
            int end = (endValue >>> shift) & 0xFF;
            result |= (start + (int) (fraction * (end - start))) << shift;
        }
        return result;
    }
}
