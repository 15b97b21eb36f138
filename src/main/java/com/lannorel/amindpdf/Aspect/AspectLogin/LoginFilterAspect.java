package com.lannorel.amindpdf.Aspect.AspectLogin;

import android.content.Context;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

/**
 * Runs methods marked @LoginFilter only for a logged-in user; otherwise it asks the registered
 * ILoginFilter to log in. No weaver runs here: the marked methods' callers hand their join points
 * to aroundLoginPoint themselves.
 */
@Aspect
public class LoginFilterAspect {

    private static final LoginFilterAspect INSTANCE = new LoginFilterAspect();

    public static LoginFilterAspect aspectOf() {
        return INSTANCE;
    }

    @Pointcut("execution(@com.lannorel.amindpdf.Aspect.AspectLogin.LoginFilter * *(..))")
    public void loginFilter() {
    }

    @Around("loginFilter()")
    public void aroundLoginPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        ILoginFilter iLoginFilter = LoginAssistant.getInstance().getILoginFilter();
        if (iLoginFilter == null) {
            throw new IllegalStateException("LoginAssistant has no ILoginFilter");
        }
        Signature signature = joinPoint.getSignature();
        if (!(signature instanceof MethodSignature)) {
            throw new IllegalStateException("@LoginFilter marks methods only");
        }
        LoginFilter loginFilter = ((MethodSignature) signature).getMethod().getAnnotation(LoginFilter.class);
        if (loginFilter == null) {
            return;
        }
        Context context = LoginAssistant.getInstance().getApplicationContext();
        if (iLoginFilter.isLogin(context)) {
            joinPoint.proceed();
        } else {
            iLoginFilter.login(context, loginFilter.loginDefine());
        }
    }
}
