/*
 * Stand-in for the ZFile file-picker library (com.kathline.library), which no registry serves:
 * written from the app's calls, with only the members it uses (see README.md).
 */
package com.kathline.library.type;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import com.kathline.library.common.ZFileType;

/** PDF files: a red square icon; opened by a PDF viewer. */
public class PdfType extends ZFileType {
    @Override
    public void loadingFile(String filePath, ImageView pic) {
        pic.setImageDrawable(new ColorDrawable(0xFFD32F2F));
    }

    @Override
    public void openFile(String filePath, View view) {
        openWith(filePath, "application/pdf", view);
    }
}
