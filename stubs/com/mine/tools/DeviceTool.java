/*
 * Stand-in for the maker's helper library com.mine.tools, which no registry serves: written from the
 * app's calls, with only the members it uses (see README.md).
 */
package com.mine.tools;

import android.content.Context;
import android.content.res.Configuration;

/** What kind of device this is. */
public final class DeviceTool {
    private DeviceTool() {
    }

    public static boolean isPad(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
