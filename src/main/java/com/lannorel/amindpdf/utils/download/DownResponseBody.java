/*
 * Wraps an OkHttp ResponseBody so that reading its body reports download progress to a
 * DownLoadListener. Length and type come straight from the wrapped body. source() builds, once, a
 * buffered source over a ForwardingSource that counts bytes as they pass. Callbacks run on
 * whichever thread reads the body: onProgress while data arrives, and onFinishDownload when a read
 * reaches the end.
 */
package com.lannorel.amindpdf.utils.download;

import com.mine.tools.DataTool;
import com.mine.tools.LogTool;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 下载ResponseBody
 */

public class DownResponseBody extends ResponseBody {

    private ResponseBody responseBody;//具体的

    private DownLoadListener downLoadListener;//下载监听

    private BufferedSource bufferedSource;//缓存

    public DownResponseBody(ResponseBody body, DownLoadListener downLoadListener) {
        this.responseBody = body;
        this.downLoadListener = downLoadListener;
    }


    @Override
    public long contentLength() {//返回内容长度
        return responseBody.contentLength();
    }

    @Override
    public MediaType contentType() {//返回内容类型
        return responseBody.contentType();
    }

    @Override
    public BufferedSource source() {//是一个缓存的上层
        // Cached so every consumer reads through the same counting wrapper. A fresh wrapper would
        // restart bytesRead at 0 and wrap the underlying source again.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {
            // Running total for this wrapper; the -1 end marker adds nothing.
            long bytesRead = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long read = super.read(sink, byteCount);

                //增加当前读取的字节数，如果读取完成则为-1
                bytesRead += read != -1 ? read : 0;

                //更新监听：未读完时回报进度，读完时通知结束
                if (downLoadListener != null) {
                    if (read != -1) {
                        LogTool.d("文件大小 已读" + bytesRead );
                        LogTool.d("文件大小" + responseBody.contentLength());

                        // With a known length, progress is an integer percent: 512000 of 2048000
                        // bytes gives "25". An unknown length (-1) sends DataTool's size text
                        // instead.
                        if(responseBody.contentLength()>0){
                            downLoadListener.onProgress(String.valueOf(bytesRead*100/responseBody.contentLength()));
                        }else{
                            downLoadListener.onProgress(DataTool.byte2FitSize(bytesRead));
                        }

                    } else {
                        // Called each time a read returns -1, the end of the stream.
                        downLoadListener.onFinishDownload();
                    }
                }
                return read;
            }
        };
    }
}
