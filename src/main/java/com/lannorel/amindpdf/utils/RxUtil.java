/*
 * Posts a callback to the Android main thread through RxJava and returns the Disposable that
 * cancels it; errors are only logged.
 */
package com.lannorel.amindpdf.utils;

import com.mine.tools.LogTool;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class RxUtil {
    private final static String TAG = "RxUtil";

    public static Disposable RxMessageQUE(Consumer<Boolean> subscriber) {

        // Emits true once. Because observeOn queues delivery on the main thread, the consumer runs
        // later, not inline, even when called from the main thread.
        return Observable.just(true)
                .subscribeOn(Schedulers.trampoline())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber, e -> LogTool.e(TAG, e.getMessage()));
    }

    public static Disposable RxMessageQUE(long delay, Consumer<Long> subscriber) {

        // timer emits 0L after delay milliseconds on its own default scheduler.
        return Observable
                .timer(delay, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.trampoline())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber, e -> LogTool.e(TAG, e.getMessage()));
    }
}
