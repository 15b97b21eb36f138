/*
 * Contract for login handling: report whether a Context is logged in, start a login with an
 * integer code, or clear login status.
 */
package com.lannorel.amindpdf.Aspect.AspectLogin;

import android.content.Context;

public interface ILoginFilter {

    /**
     * 检查登录状态
     */
    boolean isLogin(Context context);

    /**
     * 执行登录
     */
    void login(Context context, int loginDefine);
    
    /**
     * 清除登录状态
     */
    void clearLoginStatus(Context context);
}
