/*
 * Filters repeated taps by comparing the current time with the time of the last accepted tap.
 * isFastClick keeps one static timestamp shared by all callers, while isInvalidClick stores a
 * timestamp per view in a view tag.
 */
package com.lannorel.amindpdf.utils;

import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.lannorel.amindpdf.R;

public class AntiShakeUtils {

    private static long lastClickTime = 0L;
    private static final long CLICK_INTERVAL = 500L;

    /**
     * 是否在500ms间隔点击
     */
    public static boolean isFastClick() {
        long curTime = System.currentTimeMillis();
        // Example: taps at 1000 and 1400 ms give 400 <= 500, so the second is fast; the time is
        // updated either way, so taps every 400 ms stay fast after the first.
        boolean fast = curTime - lastClickTime <= CLICK_INTERVAL;
        lastClickTime = curTime;
        return fast;
    }

    /**
     * 是否在默认500ms间隔点击
     */
    public static boolean isInvalidClick(@NonNull View target) {
        return isInvalidClick(target, CLICK_INTERVAL);
    }

    /**
     * 是否在间隔点击
     *
     * @param target 点击View
     * @param intervalMillis 间隔时间
     */
    public static boolean isInvalidClick(@NonNull View target, @IntRange(from = 0) long intervalMillis) {
        long curTime = System.currentTimeMillis();
        Object tag = target.getTag(R.id.last_click_time);
        // The first tap on a view only records its time and is accepted.
        if (tag == null) {
            target.setTag(R.id.last_click_time, curTime);
            return false;
        }
        long lastClickTime = (long) tag;
        boolean invalid = curTime - lastClickTime < intervalMillis;
        // Only an accepted tap moves the stored time, so rejected taps do not extend the wait.
        if (!invalid) target.setTag(R.id.last_click_time, curTime);
        return invalid;
    }
}
