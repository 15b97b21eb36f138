/*
 * Stand-in for the ZFile file-picker library (com.kathline.library), which no registry serves:
 * written from the app's calls, with only the members it uses (see README.md).
 */
package com.kathline.library.common;

import com.kathline.library.content.ZFileContent;

/** Gives the type of a file. */
public final class ZFileTypeManage {
    private static final ZFileTypeManage INSTANCE = new ZFileTypeManage();

    private ZFileTypeManage() {
    }

    public static ZFileTypeManage getTypeManager() {
        return INSTANCE;
    }

    /** The file's type as the registered type listener gives it (null: no type). */
    public ZFileType getFileType(String filePath) {
        return ZFileContent.getZFileHelp().getFileTypeListener().getFileType(filePath);
    }
}
