package com.lannorel.amindpdf.network.api;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 执行下载操作的api，在okhttp服务中，range头为下载起点，没有则全部下载
 */
public interface HttpDownService {

    /**
     * 下载接口，不加range头时下载整个文件，
     * 续传时配合range头使用
     */
    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String path);

    //@Streaming 以流的形式获取响应体，不加则整个响应体会读入内存
    @Streaming
    @GET
    Observable<ResponseBody> download(@Header(value = "RANGE") String start, @Url String url);


}
