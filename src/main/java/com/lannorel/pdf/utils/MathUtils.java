/*
 * Static rounding and clamping helpers for float and int; the private constructor prevents
 * instances.
 */
package com.lannorel.pdf.utils;

public class MathUtils {
    private MathUtils() {
    }

    /**
     * Adding 16384 makes any input above -16384 positive, where the int cast's truncation acts as
     * floor. Subtracting the offset afterwards restores the sign, e.g. -233.333 gives 16150, then
     * -234.
     */
    private static final int ROUND_INT = 1 << 14;
    private static final double ROUND_DOUBLE = 1 << 14;
    private static final double CEIL_DOUBLE = 16384.999999999996;

    /**
     * 如果存在小数则向正方向取整 例：-233.333->-233 233.333->234
     */
    public static int ceil(float a) {
        // The offset sits just under 16385, so any fraction rounds up. 233.333 truncates to 16618,
        // giving 234, while 233.0 reaches 16617.999… and stays 233.
        return (int) (a + CEIL_DOUBLE) - ROUND_INT;
    }
    /**
     * 如果存在小数则向负方向取整 例：-233.333->-234 233.333->233
     */
    public static int floor(float a) {
        return (int) (a + ROUND_DOUBLE) - ROUND_INT;
    }
    /**
     * 限制 float 【min,max】
     */
    public static float limit(float a, float min, float max) {
        return a <= min ? min : (a >= max ? max : a);
    }
    /**
     * 限制 int 【min,max】
     */
    public static int limit(int a, int min, int max) {
        return a <= min ? min : (a >= max ? max : a);
    }
    /**
     * 取 float 较小者
     */
    public static float max(float a, float b) {
        return a > b ? b : a;
    }
    /**
     * 取 int 较小者
     */
    public static int max(int a, int b) {
        return a > b ? b : a;
    }
    /**
     * 取 float 较大者
     */
    public static float min(float a, float b) {
        return a < b ? b : a;
    }
    /**
     * 取 int 较大者
     */
    public static int min(int a, int b) {
        return a < b ? b : a;
    }
}
