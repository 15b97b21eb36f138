/*
 * Downloads a file through Retrofit and OkHttp with RxJava 2, writes it to a path, and tells a
 * DownLoadListener when it starts. The constructor builds one client and Retrofit instance per
 * object, and both download methods reuse them. The URL-based method subscribes itself, keeps the
 * subscription for cancelDownload, and delivers its result on the main thread. The name/signature
 * method returns an unsubscribed Observable and leaves subscription, result thread and
 * cancellation to the caller.
 */
package com.lannorel.amindpdf.utils.download;

import androidx.annotation.NonNull;

import com.lannorel.amindpdf.network.RetrofitHelper;
import com.lannorel.amindpdf.network.api.HttpDownService;
import com.lannorel.amindpdf.network.api.PDFConvert;
import com.mine.tools.FileTool;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Desc   基于Rxjava和retrofit的文件下载
 */

public class DownloadUtil {

    private static final String TAG = "DownloadUtil";
    private static final int TIMEOUT_SECONDS = 15;


    private DownLoadListener listener;//下载过程监听
    private Retrofit retrofit;//下载器

    private Disposable disposable;

    /**
     *
     * @param listener 下载的监听
     */
    public DownloadUtil( DownLoadListener listener) {
        this.listener=listener;

        //增加拦截器
        DownloadInterceptor interceptor = new DownloadInterceptor(listener);

        //日志拦截器
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // BASIC logs only request and response lines, not bodies.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);


        //创建okhttp
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .addNetworkInterceptor(loggingInterceptor)
                .retryOnConnectionFailure(true)
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();

        //retrofit
        retrofit = new Retrofit.Builder()
                .baseUrl(RetrofitHelper.apiUrl)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * 取消下载
     */
    public void cancelDownload() {
        // Only the latest URL-based download's disposable is held. A second download call replaces
        // it, and cancel then reaches only the newest one. Observables from the other overload are
        // not tracked here.
        if(null != disposable && !disposable.isDisposed()){
            disposable.dispose();
        }
    }

    /**
     * 文件下载
     * @param url 下载连接
     * @param saveFilePath 储存下载文件的SDCard目录
     * @param subscriber 下载监听
     * @param throwableConsumer 下载异常监听
     */
    public void download(@NonNull String url, final String saveFilePath, Consumer<Boolean> subscriber, Consumer<Throwable> throwableConsumer) {
        //onStart
        listener.onStartDownload();

        // The request runs on an io thread and the file write on a computation thread. The boolean
        // from FileTool.writeFileFromIS, or any error, then arrives on the main thread.
        disposable = retrofit.create(HttpDownService.class)
                .download(url)
                .subscribeOn(Schedulers.io())//网络请求在后台线程
                .map(ResponseBody::byteStream)
                .observeOn(Schedulers.computation())//磁盘操作在新线程中完成
                .map(inputStream -> FileTool.writeFileFromIS(saveFilePath, inputStream, false))
                .observeOn(AndroidSchedulers.mainThread())//回调在主线程
                .subscribe(subscriber, throwableConsumer);
    }



    /**
     * onStartDownload runs at call time even if the returned Observable is never subscribed. With
     * no observeOn to the main thread, subscribers receive the result on a computation thread.
     */
    public Observable<Boolean> download(@NonNull String name, @NonNull String signature, final String saveFilePath) {
        //onStart
        listener.onStartDownload();

        return retrofit.create(PDFConvert.class)
                .download(name,signature)
                .subscribeOn(Schedulers.io())//网络请求在后台线程
                .map(ResponseBody::byteStream)
                .observeOn(Schedulers.computation())//磁盘操作在新线程中完成
                .map(new Function<InputStream, Boolean>() {

                    @Override
                    public Boolean apply(@io.reactivex.annotations.NonNull InputStream inputStream) throws Exception {
                        return FileTool.writeFileFromIS(saveFilePath,inputStream,false);
                    }
                });

    }
}
