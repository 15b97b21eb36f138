/*
 * Stand-in for the maker's helper library com.mine.tools, which no registry serves: written from the
 * app's calls, with only the members it uses (see README.md).
 */
package com.mine.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

/** Image files: decoding within a size, JPEG conversion, recognising image names. */
public final class ImageTool {
    private ImageTool() {
    }

    /** Decodes the file, subsampled by powers of two until it fits maxWidth x maxHeight. */
    public static Bitmap getBitmap(String filePath, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int sample = 1;
        while (options.outWidth / sample > maxWidth || options.outHeight / sample > maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(filePath, options);
    }

    public static boolean convertBitmap2Jpg(Bitmap bitmap, String filePath) {
        if (bitmap == null) return false;
        try (OutputStream os = new FileOutputStream(filePath)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
        } catch (IOException e) {
            LogTool.e("ImageTool", "convertBitmap2Jpg: " + e.getMessage());
            return false;
        }
    }

    /** True for the names of the image files the app handles (jpg, jpeg, png, bmp, gif, webp). */
    public static boolean isImage(String filePath) {
        String ext = FileTool.getFileExtension(filePath).toLowerCase(Locale.US);
        return ext.equals(".jpg") || ext.equals(".jpeg") || ext.equals(".png") || ext.equals(".bmp")
                || ext.equals(".gif") || ext.equals(".webp");
    }
}
