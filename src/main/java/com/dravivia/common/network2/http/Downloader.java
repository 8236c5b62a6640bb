/*
 * Streams one response body into a file named after the URL; the builder setters must set dir and
 * url before process, which reads the source in 8192-byte steps, writes each step to disk and
 * posts progress to the main thread.
 */
package com.dravivia.common.network2.http;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * 把下载的响应体写进目录里以地址末段命名的文件; 文件已有一部分时 (断点续传的响应) 接着写,
 * 进度百分比在主线程交给回调
 */
class Downloader {

    private static final long SEGMENT = 8192;

    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private final long contentLength;
    private final BufferedSource source;
    private HttpWorker.Callback progressListener;
    private boolean partial;
    private File dir;
    private String url;

    Downloader(long contentLength, BufferedSource source) {
        this.contentLength = contentLength;
        this.source = source;
    }

    static String getNameByUrl(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        // A URL with no last path segment, such as a bare host, falls back to its hashCode as the
        // file name.
        return name == null || name.isEmpty() ? String.valueOf(url.hashCode()) : name;
    }

    Downloader setProgressListener(HttpWorker.Callback progressListener) {
        this.progressListener = progressListener;
        return this;
    }

    Downloader setPartial(boolean partial) {
        this.partial = partial;
        return this;
    }

    Downloader setDir(File dir) {
        this.dir = dir;
        return this;
    }

    Downloader setUrl(String url) {
        this.url = url;
        return this;
    }

    void process() throws IOException {
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, getNameByUrl(url));
        // 断点续传的响应 (206, 只含余下的字节) 接着已有的部分写; 完整的响应重新写
        boolean append = partial && file.exists();
        long written = append ? file.length() : 0;
        // E.g. 4000 bytes on disk plus a 6000-byte remainder give total 10000, so the first report
        // after 1000 more bytes is 50.
        long total = append ? written + contentLength : contentLength;
        try (BufferedSink sink = Okio.buffer(append ? Okio.appendingSink(file) : Okio.sink(file))) {
            Buffer buffer = sink.buffer();
            long read;
            while ((read = source.read(buffer, SEGMENT)) != -1) {
                // emit pushes the bytes just read from the sink's buffer to the file, so memory
                // use stays near one segment.
                sink.emit();
                written += read;
                // With total 0 or less, e.g. a fresh body of unknown length -1, the percent is -1
                // and report posts nothing.
                report(total > 0 ? (int) (100F * written / total) : -1);
            }
        } finally {
            // The source is closed even when writing fails; the sink is closed by
            // try-with-resources.
            source.close();
        }
    }

    private void report(int percent) {
        if (progressListener != null && percent >= 0) {
            uiHandler.post(() -> progressListener.onProgress(percent));
        }
    }
}
