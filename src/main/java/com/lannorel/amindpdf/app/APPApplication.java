package com.lannorel.amindpdf.app;

import android.app.Application;

import com.kongzue.dialogx.DialogX;
import com.lannorel.amindpdf.Aspect.AspectLogin.LoginAssistant;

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
        DialogX.init(this);
    }
}
