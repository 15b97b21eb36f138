package com.lannorel.amindpdf.network.api;

import com.lannorel.amindpdf.model.ServerHttpResult;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 手机获取验证码接口
 */
public interface ISMSService {
//  获取验证码

    @FormUrlEncoded
    @POST("ClientApi/wap/api/login/getVerifyCode")
    Observable<ServerHttpResult<String>> getPhoneVerifyCode(@Field("clientType")String clientType,
                                                            @Field("deviceIdentifier")String deviceIdentifier,
                                                            @Field("phoneNum")String phoneNum,
                                                            @Field("type")String type);

}
