/*
 * Process-wide holder for the application Context and the current ILoginFilter, created eagerly
 * when the nested holder class initializes. Callers must set both values through the setters
 * before reading them, since each getter returns null until then.
 */
package com.lannorel.amindpdf.Aspect.AspectLogin;

import android.content.Context;

public class LoginAssistant {

    private Context applicationContext;
    private ILoginFilter loginFilter;

    /**
     * While the holder's static initializer is running, INSTANCE is still null, so this check
     * passes. Any later construction finds the instance already set and throws.
     */
    private LoginAssistant() {
        if (LoginAssistantHolder.getInstance() != null) {
            throw new IllegalStateException();
        }
    }

    public static LoginAssistant getInstance() {
        return LoginAssistantHolder.getInstance();
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public void setApplicationContext(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public ILoginFilter getILoginFilter() {
        return loginFilter;
    }

    public void setILoginFilter(ILoginFilter iLoginFilter) {
        this.loginFilter = iLoginFilter;
    }

    private static class LoginAssistantHolder {
        private static LoginAssistant INSTANCE;

        static {
            INSTANCE = new LoginAssistant();
        }

        static LoginAssistant getInstance() {
            return INSTANCE;
        }
    }
}
