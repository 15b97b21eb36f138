/*
 * Stand-in for the ZFile file-picker library (com.kathline.library), which no registry serves:
 * written from the app's calls, with only the members it uses (see README.md).
 */
package com.kathline.library.type;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.kathline.library.common.ZFileType;

import java.io.File;

/** Image files: a thumbnail of the image; opened by an image viewer. */
public class ImageType extends ZFileType {
    @Override
    public void loadingFile(String filePath, ImageView pic) {
        Glide.with(pic).load(new File(filePath)).centerCrop().into(pic);
    }

    @Override
    public void openFile(String filePath, View view) {
        openWith(filePath, "image/*", view);
    }
}
