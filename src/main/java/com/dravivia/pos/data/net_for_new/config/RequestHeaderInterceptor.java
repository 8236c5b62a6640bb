/*
 * OkHttp interceptor that copies the current access token from WtContext into the Authorization
 * header of each outgoing request. The token is read fresh on every call; when it is null or
 * empty, the request goes out unchanged.
 */
package com.dravivia.pos.data.net_for_new.config;

import com.dravivia.pos.main.config.WtContext;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 每个请求带上登录的 token
 */
public class RequestHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        String token = WtContext.getInstance().getAccessToken();
        Request.Builder builder = chain.request().newBuilder();
        if (token != null && !token.isEmpty()) {
            builder.header("Authorization", token);
        }
        return chain.proceed(builder.build());
    }
}
