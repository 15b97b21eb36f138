/*
 * Fetches settings data with three form-encoded POSTs: the settings menu list, the user agreement
 * and the privacy policy. Each takes only clientType.
 */
package com.lannorel.amindpdf.network.api;

import com.lannorel.amindpdf.model.AgreementEntity;
import com.lannorel.amindpdf.model.MenuInfoEntity;
import com.lannorel.amindpdf.model.PrivacyEntity;
import com.lannorel.amindpdf.model.ServerHttpResult;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The menu comes back as a List of MenuInfoEntity inside the ServerHttpResult.
 */
public interface SettingService {

    /**
     * 获取设置菜单信息
     */
     @POST("ClientApi/wap/api/setting/getSimpleSetting")
    @FormUrlEncoded
    Observable<ServerHttpResult<List<MenuInfoEntity>>> getMenuInfo(@Field("clientType") String clientType);

    /**
     * The agreement arrives as a single AgreementEntity, not a list.
     */
    @FormUrlEncoded
    @POST("ClientApi/wap/api/generalConfig/getUserAgreementConfig")
    Observable<ServerHttpResult<AgreementEntity>> getAgreementInfo(@Field("clientType")String clientType);

    /**
     * Answers with a PrivacyEntity.
     */
    @FormUrlEncoded
    @POST("ClientApi/wap/api/generalConfig/getPrivacyPoliticConfig")
    Observable<ServerHttpResult<PrivacyEntity>> getPrivacyInfo(@Field("clientType")String clientType);
}
