/*
 * Drives server-side PDF conversion in three steps. A multipart upload to converter/{type} returns
 * a ConvertEntity. The result endpoint is then polled with a signature. Finally, the converted
 * file is downloaded as a stream.
 */
package com.lannorel.amindpdf.network.api;

import com.lannorel.amindpdf.model.ConvertEntity;
import com.lannorel.amindpdf.model.ConvertResultEntity;
import com.lannorel.amindpdf.model.ServerHttpResult;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

/**
 * Retrofit URL-encodes the type before placing it into the path, and the identifier travels as a
 * request header, not as a form field.
 */
public interface PDFConvert {
    /**
     * PDF转换，转换类型由type指定
     */
    @POST("ClientApi/wap/api/converter/{type}")
    Observable<ServerHttpResult<ConvertEntity>> pdfConvert(
            @Header("identifier") String identifier,
            @Path("type") String pdfConvertType,
            @Body MultipartBody rawBody
    );

    /**
     * 获取转换结果，返回空则说明转换失败或者转换未成功
     */
    @GET("ClientApi/wap/api/converter/result")
    Observable<ServerHttpResult<ConvertResultEntity>> convertResult(
            @Query("signature") String signature
    );


    @GET("ClientApi/wap/api/converter/download?deleteAfter=0&")
    @Streaming
    Observable<ResponseBody> download(
            @Query("fileName") String fileName,
            @Query("signature") String signature
    );

}
