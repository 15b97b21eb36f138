package com.lannorel.amindpdf.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.kathline.library.content.ZFileContent;
import com.kongzue.dialogx.DialogX;
import com.lannorel.amindpdf.Aspect.AspectLogin.ILoginFilter;
import com.lannorel.amindpdf.Aspect.AspectLogin.LoginAssistant;
import com.lannorel.amindpdf.module.sign.LoginActivity;
import com.lannorel.amindpdf.utils.PreferenceUtil;
import com.lannorel.amindpdf.widget.file.MyFileTypeListener;
import com.lannorel.pdf.task.BackgroundThread;

/**
 * The application: the process-wide context for the app's helpers, set up once at start.
 */
public class APPApplication extends Application {

    private static APPApplication instance;

    public static APPApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        LoginAssistant.getInstance().setApplicationContext(this);
        LoginAssistant.getInstance().setILoginFilter(new ILoginFilter() {
            /** Logged in while a user with a token is stored. */
            @Override
            public boolean isLogin(Context context) {
                return !TextUtils.isEmpty(PreferenceUtil.getToken());
            }

            @Override
            public void login(Context context, int loginDefine) {
                Intent intent = new Intent(context, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

            @Override
            public void clearLoginStatus(Context context) {
                PreferenceUtil.removeUserInfo();
            }
        });
        DialogX.init(this);
        ZFileContent.getZFileHelp().setFileTypeListener(new MyFileTypeListener());
        // the tool screens (create, merge, split, convert) post their PDF work to this thread
        BackgroundThread.prepareThread();
    }
}
