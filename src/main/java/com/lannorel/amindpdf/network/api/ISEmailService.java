package com.lannorel.amindpdf.network.api;

import com.lannorel.amindpdf.model.ServerHttpResult;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * email服务验证码服务
 */
public interface ISEmailService {

//    注册
    @POST("ClientApi/wap/api/login/email/sendActivateInfo")
    @FormUrlEncoded
    Observable<ServerHttpResult> sendCodeRegister(@Field("toEmail")String email);
//    忘记密码
    @GET("ClientApi/wap/api/login/email/forget/captcha")
    Observable<ServerHttpResult<Object>> sendCodeForgotPassword(@Query("toEmail")String email);

//    修改密码
    @FormUrlEncoded
    @POST("ClientApi/wap/api/login/email/sendUpdatePwd")
    Observable<ServerHttpResult> sendUpdatePwd(@Field("toEmail")String toEmail);

}
