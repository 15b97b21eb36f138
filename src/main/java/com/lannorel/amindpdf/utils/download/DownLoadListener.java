package com.lannorel.amindpdf.utils.download;

/**
 * 根据文件下载过程中的情况进行监听分别进行处理
 * 下载错误，下载结束，进度监听
 */
public interface DownLoadListener {
    /**
     * 下载开始
     */
    void  onStartDownload();

    /**
     * 下载结束
     */
    void onFinishDownload();

    /**
     * 进度
      * @param progress
     */
    void onProgress(String progress);

    /**
     * 下载异常
     * @param msg
     */
    void onFail(String msg);
}
