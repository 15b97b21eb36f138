/*
 * Stand-in for the ZFile file-picker library (com.kathline.library), which no registry serves:
 * written from the app's calls, with only the members it uses (see README.md).
 */
package com.kathline.library.listener;

import com.kathline.library.common.ZFileType;
import com.kathline.library.type.ImageType;
import com.kathline.library.type.PdfType;
import com.kathline.library.util.ZFileHelp;

/** The picker's listeners. */
public final class ZFileListener {
    private ZFileListener() {
    }

    /** Maps a file to its type by suffix. */
    public static class ZFileTypeListener {
        /** PdfType for "pdf", ImageType for png, jpg and jpeg, else null. */
        public ZFileType getFileType(String filePath) {
            switch (ZFileHelp.getFileTypeBySuffix(filePath)) {
                case "pdf":
                    return new PdfType();
                case "png":
                case "jpg":
                case "jpeg":
                    return new ImageType();
                default:
                    return null;
            }
        }
    }
}
