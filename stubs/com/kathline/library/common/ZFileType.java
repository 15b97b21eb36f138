/*
 * Stand-in for the ZFile file-picker library (com.kathline.library), which no registry serves:
 * written from the app's calls, with only the members it uses (see README.md).
 */
package com.kathline.library.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

/** A kind of file: how its icon is shown and how it is opened. */
public abstract class ZFileType {
    /** Shows the file's icon or thumbnail. */
    public abstract void loadingFile(String filePath, ImageView pic);

    /** Opens the file. */
    public abstract void openFile(String filePath, View view);

    /**
     * Offers the file to the apps that view this MIME type, through the app's FileProvider
     * (authority: package name + ".fileProvider").
     */
    protected void openWith(String filePath, String mimeType, View view) {
        Context context = view.getContext();
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", new File(filePath));
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, mimeType)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No app can open this file", Toast.LENGTH_SHORT).show();
        }
    }
}
