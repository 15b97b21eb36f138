/*
 * Declares the feedback call: one form-encoded POST carrying seven string fields, whose reply is a
 * ServerHttpResult wrapping a String.
 */
package com.lannorel.amindpdf.network.api;

import com.lannorel.amindpdf.model.ServerHttpResult;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Every field is sent as given. Retrofit omits a field whose argument is null, so callers can
 * leave contact, other or title out.
 */
public interface FeedBackService {
//    反馈
    @POST("ClientApi/wap/api/feedBack/submit")
    @FormUrlEncoded
    Observable<ServerHttpResult<String>> sendFeedBack(@Field("clientType")String clientType,
                                                      @Field("contact")String contact,
                                                      @Field("content")String feedBackContent,
                                                      @Field("deviceIdentifier")String deviceIdentifier,
                                                      @Field("other")String other,
                                                      @Field("title")String feedBackTitle,
                                                      @Field("userId")String userId
    );
}
