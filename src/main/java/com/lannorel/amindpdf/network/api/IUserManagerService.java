/*
 * Declares the account-management calls: changing an email password with the old and new values,
 * resetting it with a captcha, and closing a phone account. The results are wrapped in
 * ServerHttpResult, either typed as Object or left raw.
 */
package com.lannorel.amindpdf.network.api;

import com.lannorel.amindpdf.model.ServerHttpResult;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 用户管理相关的服务 修改密码和注销账号
 */
public interface IUserManagerService {
//    修改密码
    @POST("ClientApi/wap/api/login/email/updateEmailAccountPwd")
    @FormUrlEncoded
    Observable<ServerHttpResult<Object>> changePwd_(@Field("newPassword")String newPwd,
                                  @Field("oldPassword")String oldPwd);
//    重新设置密码 (常用于忘记密码的时候)
//调用之前需要调用 sendCodeForgotPassword接口
    @POST("ClientApi/wap/api/login/email/forgetEmailAccountPwd")
    @FormUrlEncoded
    Observable<ServerHttpResult> changePwd(@Field("captcha")String captcha,
                                           @Field("newPassword")String password);

    /**
     * Posts to the same endpoint with the same captcha and newPassword fields as changePwd; the
     * only difference is that the result is typed ServerHttpResult<Object> instead of raw.
     */
    @POST("ClientApi/wap/api/login/email/forgetEmailAccountPwd")
    @FormUrlEncoded
    Observable<ServerHttpResult<Object>> UpdatePwd(@Field("captcha")String captcha,
                                           @Field("newPassword")String password);


    // 注销账号
    @POST("ClientApi/wap/api/login/phone/deleteAndCloseAccount")
    @FormUrlEncoded
    Observable<ServerHttpResult> cancelAccount(@Field("clientType")String clientType,
                                               @Field("deviceIdentifier")String deviceIdentifier);
}
