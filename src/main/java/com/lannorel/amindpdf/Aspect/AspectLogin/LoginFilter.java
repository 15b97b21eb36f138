/*
 * Method annotation kept at runtime so it can be read reflectively; loginDefine defaults to zero
 * and matches the integer that ILoginFilter.login takes.
 */
package com.lannorel.amindpdf.Aspect.AspectLogin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface LoginFilter {
    int loginDefine() default 0;
}
