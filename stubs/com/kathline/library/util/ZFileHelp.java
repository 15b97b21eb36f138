/*
 * Stand-in for the ZFile file-picker library (com.kathline.library), which no registry serves:
 * written from the app's calls, with only the members it uses (see README.md).
 */
package com.kathline.library.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.kathline.library.content.ZFileBean;
import com.kathline.library.content.ZFileConfiguration;
import com.kathline.library.content.ZFileContent;
import com.kathline.library.listener.ZFileListener;
import com.kathline.library.ui.ZFileListActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Holds the current configuration, opens the picker and reads its result. */
public class ZFileHelp {
    private ZFileConfiguration configuration = new ZFileConfiguration.Build().build();
    private ZFileListener.ZFileTypeListener fileTypeListener = new ZFileListener.ZFileTypeListener();

    /** The suffix of a path, lower case, without the dot ("" when it has none). */
    public static String getFileTypeBySuffix(String filePath) {
        int dot = filePath.lastIndexOf('.');
        return dot < 0 || dot < filePath.lastIndexOf('/') ? "" : filePath.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    public ZFileHelp setConfiguration(ZFileConfiguration configuration) {
        this.configuration = configuration;
        return this;
    }

    public ZFileConfiguration getConfiguration() {
        return configuration;
    }

    /** Sets what gives the type (icon, opening) of a file; the picker's own mapping by default. */
    public ZFileHelp setFileTypeListener(ZFileListener.ZFileTypeListener fileTypeListener) {
        this.fileTypeListener = fileTypeListener;
        return this;
    }

    public ZFileListener.ZFileTypeListener getFileTypeListener() {
        return fileTypeListener;
    }

    /** Opens the picker at the configuration's folder; a selection comes back to onActivityResult. */
    public void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, ZFileListActivity.class), ZFileContent.ZFILE_REQUEST_CODE);
    }

    /** The files selected in the picker, or an empty list when this result is not a selection. */
    public List<ZFileBean> getSelectData(Context context, int requestCode, int resultCode, Intent data) {
        if (requestCode == ZFileContent.ZFILE_REQUEST_CODE && resultCode == ZFileContent.ZFILE_RESULT_CODE && data != null) {
            ArrayList<ZFileBean> list = data.getParcelableArrayListExtra(ZFileContent.ZFILE_SELECT_DATA_KEY);
            if (list != null) {
                return list;
            }
        }
        return new ArrayList<>();
    }
}
