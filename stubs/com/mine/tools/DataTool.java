/*
 * Stand-in for the maker's helper library com.mine.tools, which no registry serves: written from the
 * app's calls, with only the members it uses (see README.md).
 */
package com.mine.tools;

import java.util.Locale;

/** Byte counts as short texts. */
public final class DataTool {
    private DataTool() {
    }

    /** 512 -> "512B", 2048 -> "2.00KB", 5 MiB -> "5.00MB". */
    public static String byte2FitSize(long byteNum) {
        if (byteNum < 0) {
            return "";
        } else if (byteNum < 1024) {
            return String.format(Locale.US, "%dB", byteNum);
        } else if (byteNum < 1024L * 1024) {
            return String.format(Locale.US, "%.2fKB", byteNum / 1024d);
        } else if (byteNum < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", byteNum / (1024d * 1024));
        }
        return String.format(Locale.US, "%.2fGB", byteNum / (1024d * 1024 * 1024));
    }
}
