/*
 * Stand-in for the maker's helper library com.mine.tools, which no registry serves: written from the
 * app's calls, with only the members it uses (see README.md).
 */
package com.mine.tools;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.InputStream;

/** The app's folders, free file names, and file paths of URIs. */
public final class PathUtils {
    /** The next number getNoExitFile / getNoExitDirect try; callers set it to 1 before asking. */
    public static int fileIndex = 1;

    private PathUtils() {
    }

    public static String getAppExtFilePath() {
        return FileTool.getDiskFileDirN(AppGlobals.getApplication());
    }

    public static String getAppExtCachePath() {
        Context context = AppGlobals.getApplication();
        File dir = context.getExternalCacheDir();
        return (dir != null ? dir : context.getCacheDir()).getAbsolutePath();
    }

    public static String getAppExtDocumentsPath() {
        Context context = AppGlobals.getApplication();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        if (dir == null) dir = new File(context.getFilesDir(), Environment.DIRECTORY_DOCUMENTS);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** dir/name when free, else dir/"base(n).ext" for the first free n counting from fileIndex. */
    public static File getNoExitFile(String dir, String name) {
        File file = new File(dir, name);
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        while (file.exists()) {
            file = new File(dir, base + "(" + fileIndex++ + ")" + ext);
        }
        return file;
    }

    /** The folder path when free, else "path(n)" for the first free n counting from fileIndex. */
    public static File getNoExitDirect(String dirPath) {
        File dir = new File(dirPath);
        while (dir.exists()) {
            dir = new File(dirPath + "(" + fileIndex++ + ")");
        }
        return dir;
    }

    /**
     * The file path of a file: or content: URI. A content URI without a file path of its own is copied
     * into the app's cache folder, and that copy's path is returned; null when it can't be read.
     */
    public static String getFilePathByUri(Uri uri) {
        if (uri == null) return null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) return null;
        ContentResolver resolver = AppGlobals.getApplication().getContentResolver();
        String name = null;
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (data >= 0 && cursor.getString(data) != null && new File(cursor.getString(data)).canRead()) {
                    return cursor.getString(data);
                }
                int display = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (display >= 0) name = cursor.getString(display);
            }
        } catch (RuntimeException e) {
            LogTool.e("PathUtils", "query " + uri + ": " + e.getMessage());
        }
        if (name == null) name = uri.getLastPathSegment() != null ? new File(uri.getLastPathSegment()).getName() : "file";
        File copy = new File(getAppExtCachePath(), name);
        try (InputStream in = resolver.openInputStream(uri)) {
            return in != null && FileTool.writeFileFromIS(copy.getPath(), in, false) ? copy.getPath() : null;
        } catch (Exception e) {
            LogTool.e("PathUtils", "copy " + uri + ": " + e.getMessage());
            return null;
        }
    }
}
