/*
 * Stand-in for the maker's helper library com.mine.tools, which no registry serves: written from the
 * app's calls, with only the members it uses (see README.md).
 */
package com.mine.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Times as texts. */
public final class TimeTool {
    private TimeTool() {
    }

    /** Milliseconds since the epoch as "yyyy-MM-dd HH:mm" in the device's time zone. */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }
}
