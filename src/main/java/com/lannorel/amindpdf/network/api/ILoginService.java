/*
 * Declares the account-entry calls: sign-in by email, by phone and password, by phone and SMS
 * code, or through WeChat; registration by email or phone; sending an activation email; and
 * changing a phone account's password. Each method returns an RxJava Observable of
 * ServerHttpResult, and the request is sent only on subscription. Most calls are form-encoded. The
 * WeChat login instead posts a JSON RequestBody, puts clientType and deviceIdentifier in the query
 * string, and sets Content-Type and Accept explicitly. When built by RetrofitHelper.createService,
 * the relative paths resolve against apiUrl.
 */
package com.lannorel.amindpdf.network.api;

import com.lannorel.amindpdf.model.ClientUserEntity;
import com.lannorel.amindpdf.model.RegisterUserEntity;
import com.lannorel.amindpdf.model.ServerHttpResult;
import com.lannorel.amindpdf.model.UserInfoEntity;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The two registration calls return different result types: email registration yields a
 * RegisterUserEntity, while phone registration yields a UserInfoEntity.
 */
public interface ILoginService {

//    邮箱登陆
    @FormUrlEncoded
    @POST("ClientApi/wap/api/login/email/login")
    Observable<ServerHttpResult<ClientUserEntity>> login(
            @Field("email") String email,
            @Field("loginSource")int loginSource,
            @Field("pwd") String pwd
    );

//    手机号密码登录
    @FormUrlEncoded
    @POST("ClientApi/wap/api/login/phonePwdLogin")
    Observable<ServerHttpResult<ClientUserEntity>> loginByPhoneNumberAndPwd(
            @Field("clientType")String clientType,
            @Field("deviceIdentifier")String deviceIdentifier,
            @Field("phoneNum")String phoneNum,
            @Field("pwd") String pwd
    );

    //    手机号验证码登录
    @FormUrlEncoded
    @POST("ClientApi/wap/api/login/smsLogin")
    Observable<ServerHttpResult<ClientUserEntity>> loginByPhoneSMS(
            @Field("clientType")String clientType,
            @Field("deviceIdentifier")String deviceIdentifier,
            @Field("phoneNum")String phoneNum,
            @Field("verifyCode") String verifyCode
    );
    //    微信登录
    @POST("ClientApi/wap/api/wx/wxOpenLoginWithOpenId")
    @Headers({"Content-Type: application/json","Accept: application/json"})//需要添加头
    Observable<ServerHttpResult<ClientUserEntity>> loginByWeChat(
            @Body RequestBody requestBody,
            @Query("clientType") String clientType,
            @Query("deviceIdentifier") String deviceIdentifier
    );
    //    邮箱密码注册
    @POST("ClientApi/wap/api/login/email/register")
    @FormUrlEncoded
    Observable<ServerHttpResult<RegisterUserEntity>> registerByEmail(
          @Field("email") String email,
          @Field("nickName")String nickName,
          @Field("pwd") String password,
          @Field("sourceType") int sourceType
    );

    //    手机注册
    @POST("ClientApi/wap/api/login/phone/register")
    @FormUrlEncoded
    Observable<ServerHttpResult<UserInfoEntity>> registerByPhone(
            @Field("clientType")String clientType,
            @Field("deviceIdentifier")String deviceIdentifier,
            @Field("phoneNum")String phoneNum,
            @Field("pwd")String pwd,
            @Field("verifyCode")String verifyCode
    );


    //发送激活邮件
    @POST("ClientApi/wap/api/login/email/sendActivateInfo")
    @FormUrlEncoded
    Observable<ServerHttpResult<Object>> activeEmail(@Field("toEmail") String toEmail);

//手机号修改密码
    @POST("ClientApi/wap/api/login/changePhoneUserPwd")
    @FormUrlEncoded
    Observable<ServerHttpResult<String>> modifyPhonePwd(
            @Field("clientType")String clientType,
            @Field("deviceIdentifier")String deviceIdentifier,
            @Field("phoneNum")String phoneNum,
            @Field("pwd") String newPwd,
            @Field("verifyCode")String verifyCode
    );


}
