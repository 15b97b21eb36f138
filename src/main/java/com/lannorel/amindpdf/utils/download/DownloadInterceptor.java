package com.lannorel.amindpdf.utils.download;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Wraps each response body so that reading it reports progress and the end to the listener.
 */
public class DownloadInterceptor implements Interceptor {

    private final DownLoadListener listener;

    public DownloadInterceptor(DownLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        return response.newBuilder().body(new DownResponseBody(response.body(), listener)).build();
    }
}
