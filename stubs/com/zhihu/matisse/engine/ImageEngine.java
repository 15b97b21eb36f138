/*
 * Stand-in for the Matisse image picker (com.zhihu.matisse), which no registry serves: written from
 * the app's calls, with only the members it uses (see README.md).
 */
package com.zhihu.matisse.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

/** Loads the picker's thumbnails. */
public interface ImageEngine {
    /** Shows the image at uri in imageView, cropped to a square of resize pixels. */
    void loadThumbnail(Context context, int resize, ImageView imageView, Uri uri);
}
