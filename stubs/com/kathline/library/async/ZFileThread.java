/*
 * Stand-in for the ZFile file-picker library (com.kathline.library), which no registry serves:
 * written from the app's calls, with only the members it uses (see README.md).
 */
package com.kathline.library.async;

import android.content.Context;
import android.os.Handler;
import android.text.format.Formatter;

import com.kathline.library.Function;
import com.kathline.library.content.ZFileBean;
import com.kathline.library.content.ZFileConfiguration;
import com.kathline.library.content.ZFileContent;
import com.kathline.library.util.ZFileHelp;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Lists one folder on a background thread, as the current ZFileConfiguration says: hidden entries
 * left out, files kept only when their suffix is in fileFilterArray, folders unless isOnlyFile,
 * folders first, then sorted; the list goes to the Function on the main thread.
 */
public class ZFileThread {
    private final Context context;
    private final Function function;

    public ZFileThread(Context context, Function function) {
        this.context = context;
        this.function = function;
    }

    public void start(final String path) {
        final Handler main = new Handler(context.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<ZFileBean> list = list(path);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        function.invoke(list);
                    }
                });
            }
        }).start();
    }

    private List<ZFileBean> list(String path) {
        ZFileConfiguration configuration = ZFileContent.getZFileHelp().getConfiguration();
        String[] filter = configuration.getFileFilterArray();
        List<File> folders = new ArrayList<>();
        List<File> files = new ArrayList<>();
        File[] children = new File(path).listFiles();
        for (File child : children == null ? new File[0] : children) {
            if (child.isHidden()) {
                continue;
            }
            if (child.isDirectory()) {
                if (!configuration.isOnlyFile()) {
                    folders.add(child);
                }
            } else if (filter == null || Arrays.asList(filter).contains(ZFileHelp.getFileTypeBySuffix(child.getName()))) {
                files.add(child);
            }
        }
        Comparator<File> order = configuration.getSortordBy() == ZFileConfiguration.SORT_BY_DATE
                ? new Comparator<File>() {
                    @Override
                    public int compare(File a, File b) {
                        return Long.compare(a.lastModified(), b.lastModified());
                    }
                }
                : new Comparator<File>() {
                    @Override
                    public int compare(File a, File b) {
                        return a.getName().compareToIgnoreCase(b.getName());
                    }
                };
        if (configuration.getSortord() == ZFileConfiguration.DESC) {
            order = Collections.reverseOrder(order);
        }
        Collections.sort(folders, order);
        Collections.sort(files, order);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        List<ZFileBean> list = new ArrayList<>();
        for (File folder : folders) {
            list.add(new ZFileBean(folder.getName(), false, folder.getPath(), format.format(new Date(folder.lastModified())),
                    String.valueOf(folder.lastModified()), "", 0));
        }
        for (File file : files) {
            list.add(new ZFileBean(file.getName(), true, file.getPath(), format.format(new Date(file.lastModified())),
                    String.valueOf(file.lastModified()), Formatter.formatFileSize(context, file.length()), file.length()));
        }
        return list;
    }
}
