/*
 * Wraps another RequestBody so that bytes written during an upload are counted and reported to a
 * HttpWorker.Callback as a percentage on the main thread. writeTo resets the count, sends the
 * wrapped body through a counting sink, and posts one message for each non-empty write.
 * handleMessage then turns the current count into the percentage.
 */
package com.dravivia.common.network2.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Describe    : 带上传进度回调的请求体
 */
class ProgressRequestBody extends RequestBody implements Handler.Callback {
    
    private static final String TAG = "xxx";
    /**
     * Messages go to the main looper with this object as handler, so onProgress always runs on the
     * main thread.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper(), this);
    private final RequestBody body;
    private long contentLength;
    private long progress;
    private HttpWorker.Callback progressListener;
    
    ProgressRequestBody(RequestBody body) {
        this.body = body;
    }
    
    @Nullable
    @Override
    public MediaType contentType() {
        return body.contentType();
    }
    
    /**
     * 上传大小
     */
    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }
    
    
    @Override
    public void writeTo(@NonNull okio.BufferedSink sink) throws IOException {
        // Resets both values on every write, so a repeated write starts again from zero.
        contentLength = body.contentLength();
        progress = 0;
        //自定义包装，写入数据的时候通知
        ForwardingSink forwardingSink = new ForwardingSink(sink) {
            @Override
            public void write(@NonNull Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                if (byteCount > 0) {
                    progress += byteCount;
                    // Posts an empty message; the percentage is worked out later in handleMessage
                    // from the count at that moment.
                    uiHandler.obtainMessage().sendToTarget();
                }
            }
        };
        BufferedSink bufferedSink = Okio.buffer(forwardingSink);
        body.writeTo(bufferedSink);
        // Flushing pushes the last buffered bytes through the counting sink so the count reaches
        // the full length.
        bufferedSink.flush();
        bufferedSink.close();
    }
    
    @Override
    public boolean handleMessage(@NonNull Message msg) {
        if (progressListener != null) {
            // Example: 250 of 1000 bytes written gives 25; the value may run ahead of the write
            // that posted the message.
            progressListener.onProgress((int) (100F * progress / contentLength));
        }
        return true;
    }
    
    void setProgressListener(HttpWorker.Callback progressListener) {
        this.progressListener = progressListener;
    }
}
