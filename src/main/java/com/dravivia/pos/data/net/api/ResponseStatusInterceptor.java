/*
 * Forwards each request unchanged and, when the status falls outside 200 to 299, logs the code and
 * URL. The response is returned as is, so Retrofit still raises the failure to the caller.
 */
package com.dravivia.pos.data.net.api;

import com.dravivia.common.log.util.MLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 记录 HTTP 状态非成功的请求
 */
public class ResponseStatusInterceptor implements Interceptor {

    private static final String TAG = "ResponseStatus";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (!response.isSuccessful()) {
            MLog.e(TAG, response.code() + " " + chain.request().url());
        }
        return response;
    }
}
