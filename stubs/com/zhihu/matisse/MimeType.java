/*
 * Stand-in for the Matisse image picker (com.zhihu.matisse), which no registry serves: written from
 * the app's calls, with only the members it uses (see README.md).
 */
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

/** Image types the picker can offer. */
public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png");

    final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    public static Set<MimeType> of(MimeType type, MimeType... rest) {
        return EnumSet.of(type, rest);
    }
}
