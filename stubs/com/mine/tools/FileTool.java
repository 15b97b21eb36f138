/*
 * Stand-in for the maker's helper library com.mine.tools, which no registry serves: written from the
 * app's calls, with only the members it uses (see README.md).
 */
package com.mine.tools;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Files and folders by path; the app's own folders under its external files folder. */
public final class FileTool {
    private FileTool() {
    }

    public static boolean isFileExists(String path) {
        return path != null && !path.isEmpty() && new File(path).exists();
    }

    public static boolean fileExists(String path) {
        return isFileExists(path);
    }

    /** Deletes a file or a whole folder; true when nothing is left at the path. */
    public static boolean deleteFile(String path) {
        if (path == null) return false;
        File file = new File(path);
        if (!file.exists()) return true;
        if (file.isDirectory()) deleteFilesInDir(path);
        return file.delete();
    }

    /** Empties a folder, keeping the folder itself. */
    public static boolean deleteFilesInDir(String dirPath) {
        File[] files = new File(dirPath).listFiles();
        if (files == null) return true;
        boolean ok = true;
        for (File f : files) {
            ok &= deleteFile(f.getPath());
        }
        return ok;
    }

    public static boolean createOrExistsDir(String dirPath) {
        File dir = new File(dirPath);
        return dir.isDirectory() || dir.mkdirs();
    }

    /** "/a/b/c.pdf" -> "/a/b/" (with the trailing separator). */
    public static String getDirName(String filePath) {
        if (filePath == null) return "";
        int sep = filePath.lastIndexOf(File.separatorChar);
        return sep < 0 ? "" : filePath.substring(0, sep + 1);
    }

    public static String getDirName(File file) {
        return file == null ? "" : getDirName(file.getAbsolutePath());
    }

    /** "/a/b/c.pdf" -> "c.pdf". */
    public static String getFileName(String filePath) {
        if (filePath == null) return "";
        return filePath.substring(filePath.lastIndexOf(File.separatorChar) + 1);
    }

    public static String getFileName(File file) {
        return file == null ? "" : file.getName();
    }

    /** "/a/b/c.pdf" -> "c". */
    public static String getFileNameNoExtension(String filePath) {
        String name = getFileName(filePath);
        int dot = name.lastIndexOf('.');
        return dot <= 0 ? name : name.substring(0, dot);
    }

    /** "/a/b/c.pdf" -> ".pdf" (with the dot); "" when the name has none. */
    public static String getFileExtension(String filePath) {
        String name = getFileName(filePath);
        int dot = name.lastIndexOf('.');
        return dot <= 0 ? "" : name.substring(dot);
    }

    public static boolean renameFile(String fromPath, String toPath) {
        if (!isFileExists(fromPath) || toPath == null) return false;
        if (fromPath.equals(toPath)) return true;
        File to = new File(toPath);
        return !to.exists() && new File(fromPath).renameTo(to);
    }

    /** The file's size as a short text such as "1.25MB". */
    public static String getFileSize(String filePath) {
        return filePath == null ? "" : getFileSize(new File(filePath));
    }

    public static String getFileSize(File file) {
        if (file == null || !file.exists()) return "";
        return DataTool.byte2FitSize(file.length());
    }

    public static long getFileModify(String filePath) {
        return filePath == null ? 0 : new File(filePath).lastModified();
    }

    /** The folder for the app's outputs: <external files>/down. */
    public static String getDiskDownFileDirD(Context context) {
        return getDiskFileDirN(context) + File.separator + "down";
    }

    /** The app's external files folder, or its internal one when there is no external storage. */
    public static String getDiskFileDirN(Context context) {
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    public static boolean copy(String srcPath, String destPath) {
        try (InputStream in = new FileInputStream(srcPath)) {
            return writeFileFromIS(destPath, in, false);
        } catch (IOException e) {
            LogTool.e("FileTool", "copy: " + e.getMessage());
            return false;
        }
    }

    /** Writes the stream to the path (the stream is left open for the caller to close). */
    public static boolean saveFile(InputStream is, String filePath) {
        return writeFileFromIS(filePath, is, false);
    }

    public static boolean writeFileFromIS(String filePath, InputStream is, boolean append) {
        File file = new File(filePath);
        if (file.getParentFile() != null) createOrExistsDir(file.getParent());
        try (OutputStream os = new FileOutputStream(file, append)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = is.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            LogTool.e("FileTool", "write " + filePath + ": " + e.getMessage());
            return false;
        }
    }

    /** Saves a JPEG under the app's external pictures folder; returns its path, or "" when saving failed. */
    public static String saveBitmap(String fileName, Bitmap bitmap, Context context) {
        File dir = context.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        String dirPath = (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
        return saveBitmap(fileName, dirPath, bitmap, Bitmap.CompressFormat.JPEG, context);
    }

    /** Saves the bitmap as dirPath/fileName in the given format; returns its path, or "" when saving failed. */
    public static String saveBitmap(String fileName, String dirPath, Bitmap bitmap, Bitmap.CompressFormat format, Context context) {
        createOrExistsDir(dirPath);
        File file = new File(dirPath, fileName);
        try (OutputStream os = new FileOutputStream(file)) {
            return bitmap.compress(format, 100, os) ? file.getAbsolutePath() : "";
        } catch (IOException e) {
            LogTool.e("FileTool", "saveBitmap: " + e.getMessage());
            return "";
        }
    }
}
