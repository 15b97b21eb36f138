/*
 * Stand-in for the ZFile file-picker library (com.kathline.library), which no registry serves:
 * written from the app's calls, with only the members it uses (see README.md).
 */
package com.kathline.library.util;

import android.view.View;

import com.kathline.library.common.ZFileType;
import com.kathline.library.common.ZFileTypeManage;

/** File actions. */
public final class ZFileUtil {
    private ZFileUtil() {
    }

    /** Opens the file the way its type does; files of no known type are left alone. */
    public static void openFile(String filePath, View view) {
        ZFileType type = ZFileTypeManage.getTypeManager().getFileType(filePath);
        if (type != null) {
            type.openFile(filePath, view);
        }
    }
}
