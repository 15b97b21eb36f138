/*
 * Stand-in for the ZFile file-picker library (com.kathline.library), which no registry serves:
 * written from the app's calls, with only the members it uses (see README.md).
 */
package com.kathline.library.content;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.kathline.library.util.ZFileHelp;

/** Entry points of the file picker. */
public final class ZFileContent {
    /** Request code of the picker activity, and result code of a selection. */
    public static final int ZFILE_REQUEST_CODE = 0x1000;
    public static final int ZFILE_RESULT_CODE = 0x1001;
    /** Extra of the result intent: ArrayList of the selected ZFileBeans. */
    public static final String ZFILE_SELECT_DATA_KEY = "ZFILE_SELECT_RESULT_DATA";

    private static final ZFileHelp HELP = new ZFileHelp();

    private ZFileContent() {
    }

    public static ZFileHelp getZFileHelp() {
        return HELP;
    }

    /** Sets up a listing's pull-to-refresh. */
    public static void property(SwipeRefreshLayout layout, SwipeRefreshLayout.OnRefreshListener listener) {
        layout.setOnRefreshListener(listener);
    }
}
