/*
 * Stand-in for the ZFile file-picker library (com.kathline.library), which no registry serves:
 * written from the app's calls, with only the members it uses (see README.md).
 */
package com.kathline.library.common;

import com.kathline.library.listener.ZFileListener;

/** Gives the type of a file. */
public final class ZFileTypeManage {
    private static final ZFileTypeManage INSTANCE = new ZFileTypeManage();
    private final ZFileListener.ZFileTypeListener typeListener = new ZFileListener.ZFileTypeListener();

    private ZFileTypeManage() {
    }

    public static ZFileTypeManage getTypeManager() {
        return INSTANCE;
    }

    /** The file's type by its suffix, or null for a suffix with no type. */
    public ZFileType getFileType(String filePath) {
        return typeListener.getFileType(filePath);
    }
}
