/*
 * Stand-in for the maker's helper library com.mine.tools, which no registry serves: written from the
 * app's calls, with only the members it uses (see README.md).
 */
package com.mine.tools.view;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.mine.tools.AppGlobals;
import com.mine.tools.LogTool;

/** Toasts from any thread; error/success/warning/info differ only in their log level. */
public final class ToastUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtil() {
    }

    public static void showToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void error(String msg) {
        error(msg, Toast.LENGTH_SHORT);
    }

    public static void error(String msg, int duration) {
        LogTool.e("ToastUtil", msg);
        show(msg, duration);
    }

    public static void success(String msg) {
        success(msg, Toast.LENGTH_SHORT);
    }

    public static void success(String msg, int duration) {
        LogTool.d("ToastUtil", msg);
        show(msg, duration);
    }

    public static void warning(String msg) {
        LogTool.w("ToastUtil", msg);
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void info(String msg) {
        LogTool.d("ToastUtil", msg);
        show(msg, Toast.LENGTH_SHORT);
    }

    private static void show(String msg, int duration) {
        Runnable r = () -> Toast.makeText(AppGlobals.getApplication(), msg, duration).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }
}
