/*
 * Builds an OkHttp logging interceptor that forwards each log line to MLog under the Http tag.
 * When AppConfiguration.isDebug is set it logs full bodies; otherwise it logs only request and
 * response lines.
 */
package com.dravivia.pos.data.net_for_new.config;

import com.dravivia.base.AppConfiguration;
import com.dravivia.common.log.util.MLog;

import okhttp3.Interceptor;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 请求日志: 调试模式记录请求体, 否则只记录请求行
 */
public class RequestLoggingInterceptor {

    public static Interceptor createInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(message -> MLog.d("Http", message));
        interceptor.setLevel(AppConfiguration.isDebug ? HttpLoggingInterceptor.Level.BODY
                : HttpLoggingInterceptor.Level.BASIC);
        return interceptor;
    }
}
