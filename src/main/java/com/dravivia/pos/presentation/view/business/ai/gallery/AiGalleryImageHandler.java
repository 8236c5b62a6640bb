/*
 * Turns HttpWorker's callback-based upload and download into blocking calls that return a
 * CommonResponse. Each public method builds its request and hands a lambda to await. Await gives
 * that lambda a completion consumer and blocks on a one-count latch until one of the callbacks
 * delivers a result. A successful upload also records the returned address against the local path
 * in AiGalleryCache before the caller is released.
 */
package com.dravivia.pos.presentation.view.business.ai.gallery;

import com.dravivia.common.network2.bean.BaseModel;
import com.dravivia.common.network2.bean.CommonResponse;
import com.dravivia.common.network2.http.HttpWorker;
import com.dravivia.common.network2.http.Request;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.function.Consumer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * AI 图库图片上传与下载 (HttpWorker). 调用方在后台线程里一张一张处理, 所以这里等到结果 (在主线程上送达) 再返回
 */
public class AiGalleryImageHandler {

    /** Uploads one picture; the data is its address on the server (recorded against the picture's name). */
    public static CommonResponse<String> uploadImage(String path) {
        // A null path, or a path that is not a regular file, returns an error response without any
        // network call.
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            return CommonResponse.buildCommonError("image file not found: " + path);
        }
        // The picture is sent as a multipart part named file, with an image/jpeg media type
        // whatever the file holds.
        Request<Object> request = Request.create(GalleryParamsConfig.urlImageUpload)
                .addFile("file", RequestBody.create(MediaType.parse("image/jpeg"), file));
        return await(done -> HttpWorker.get().upload(request, new HttpWorker.Callback<BaseModel<String>>() {
            @Override
            public void onSuccess(BaseModel<String> reply) {
                // The cache is written before done.accept, so the address is already recorded by
                // the time uploadImage returns.
                if (reply.isOk()) AiGalleryCache.get().saveUploadedImage(reply.data, path);
                done.accept(reply.isOk() ? CommonResponse.buildSuccess(reply.data) : CommonResponse.buildError(reply.code, reply.msg));
            }

            @Override
            public void onError(int code, String msg) {
                done.accept(CommonResponse.buildError(code, msg));
            }
        }));
    }

    /** Downloads a picture into the folder, named as in its address. */
    public static CommonResponse downloadImage(String dir, String url) {
        return await(done -> HttpWorker.get().download(new File(dir), url, new HttpWorker.Callback<Object>() {
            @Override
            public void onSuccess(Object data) {
                done.accept(CommonResponse.buildSuccess());
            }

            @Override
            public void onError(int code, String msg) {
                done.accept(CommonResponse.buildError(code, msg));
            }
        }));
    }

    /**
     * Runs call and gives it a consumer that stores the result in a one-slot array and counts down
     * the latch. The array is needed because a lambda can only capture effectively final locals.
     * An interrupt while waiting is rethrown as a RuntimeException.
     */
    private static <T> CommonResponse<T> await(Consumer<Consumer<CommonResponse<T>>> call) {
        final CommonResponse<T>[] response = new CommonResponse[1];
        final CountDownLatch latch = new CountDownLatch(1);
        call.accept(result -> {
            response[0] = result;
            latch.countDown();
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        return response[0];
    }
}
