package com.lannorel.amindpdf.view;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.lannorel.amindpdf.R;

import java.util.concurrent.Callable;

/**
 * Asks for access to the device's files (all-files access from Android 11, storage permission
 * before). With access granted, ok runs at once; otherwise a tip offers the system setting and,
 * when the user comes back from it, ok or denied runs by the result. "Not now" runs skipped
 * (denied in the 3-argument form).
 */
public class PermissionDialog {

    public static void showPermissionDialog(Callable<?> ok, Callable<?> denied, Context context) {
        showPermissionDialog(ok, denied, denied, context);
    }

    public static void showPermissionDialog(Callable<?> ok, Callable<?> denied, Callable<?> skipped, Context context) {
        if (hasPermission(context)) {
            call(ok);
            return;
        }
        Activity activity = (Activity) context;
        CustomDialog.build(new OnBindView<CustomDialog>(R.layout.layout_permission_tip) {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                v.findViewById(R.id.go_to_setting).setOnClickListener(view -> {
                    dialog.dismiss();
                    awaitReturn(activity, ok, denied);
                    activity.startActivity(settingIntent(activity));
                });
                v.findViewById(R.id.go_to_setting_no_now).setOnClickListener(view -> {
                    dialog.dismiss();
                    call(skipped);
                });
            }
        }).setCancelable(false).show(activity);
    }

    private static boolean hasPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager(Environment.getExternalStorageDirectory());
        }
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private static Intent settingIntent(Activity activity) {
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri);
        }
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
    }

    /** When the activity resumes after the setting, runs ok or denied by what the user chose. */
    private static void awaitReturn(Activity activity, Callable<?> ok, Callable<?> denied) {
        Application application = activity.getApplication();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(@NonNull Activity resumed) {
                if (resumed != activity) {
                    return;
                }
                application.unregisterActivityLifecycleCallbacks(this);
                call(hasPermission(activity) ? ok : denied);
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity destroyed) {
                if (destroyed == activity) {
                    application.unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(@NonNull Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity a) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity a) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity a, @NonNull Bundle outState) {
            }
        });
    }

    private static void call(Callable<?> callable) {
        try {
            callable.call();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
