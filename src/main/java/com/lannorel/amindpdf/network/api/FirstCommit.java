/*
 * Reports a first install with one form-encoded POST of the device identifier, an int device type
 * and the app version.
 */
package com.lannorel.amindpdf.network.api;

import com.lannorel.amindpdf.model.ServerHttpResult;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FirstCommit {
    @FormUrlEncoded
    @POST("ClientApi/statistics/firstInstall")
    Observable<ServerHttpResult<String>> installData(@Field("identifier") String identifier,
                                                     @Field("deviceType") int deviceType,
                                                     @Field("appVersion")String appVersion);
}
