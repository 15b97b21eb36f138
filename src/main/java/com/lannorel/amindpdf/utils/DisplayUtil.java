package com.lannorel.amindpdf.utils;

import android.content.Context;

public class DisplayUtil {

    /**
     * dp to pixels at the context's screen density, rounded to the nearest pixel.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
