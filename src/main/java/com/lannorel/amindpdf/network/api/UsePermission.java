/*
 * Asks for a device's trial or usage permission with one form-encoded POST.
 */
package com.lannorel.amindpdf.network.api;

import com.lannorel.amindpdf.model.PermissionEntity;
import com.lannorel.amindpdf.model.ServerHttpResult;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * deviceType is sent as a String here, whereas FirstCommit sends its deviceType as an int.
 */
public interface UsePermission {
    /**
     * 开始获取使用权限接口
     */
    @FormUrlEncoded
    @POST("ClientApi/trail/queryTrailInfoByIdentifier")

    Observable<ServerHttpResult<PermissionEntity>> getUserPermission(@Field("deviceType") String deviceType,
                                                                     @Field("identifier")String identifier);
}
