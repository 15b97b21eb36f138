/*
 * Queries update information, either by client type or by an Android platform identifier.
 */
package com.lannorel.amindpdf.network.api;

import com.lannorel.amindpdf.model.ServerHttpResult;
import com.lannorel.amindpdf.model.UpdatePackageEntity;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Both methods return an UpdatePackageEntity; they differ only in the endpoint and in whether
 * clientType or ptIdentifier is sent.
 */
public interface UpGradeApk {
    /**
     * 获取更新信息
     */
    @FormUrlEncoded
    @POST("ClientApi/wap/api/versionConfig/getUpdateInfo")
    Observable<ServerHttpResult<UpdatePackageEntity>> getVersion(@Field("clientType") String clientType);

    /**
     * 按平台标识获取更新信息
     */
    @FormUrlEncoded
    @POST("ClientApi/wap/api/versionConfig/getUpdateInfoByAndroidPlatformIdentifier")
    Observable<ServerHttpResult<UpdatePackageEntity>> getSelectVersion(@Field("ptIdentifier") String ptIdentifier);


}
