package com.lannorel.amindpdf.utils;

import androidx.core.graphics.ColorUtils;

public class ColorUtil {

    /**
     * Whether text on this background colour should be dark, i.e. the colour is light.
     */
    public static boolean isTextColorDark(int color) {
        return ColorUtils.calculateLuminance(color) > 0.5;
    }
}
