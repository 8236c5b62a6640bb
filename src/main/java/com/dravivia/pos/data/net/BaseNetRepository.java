/*
 * Builds the two Retrofit proxies of ApiService that repository subclasses call through, one with
 * 15-second and one with 70-second timeouts. Each proxy has its own OkHttpClient, interceptors and
 * Gson converter. The base URL is read in the constructor, so a later change in
 * NetServiceConfiguration does not reach an already built repository.
 */
package com.dravivia.pos.data.net;

import com.dravivia.base.NetServiceConfiguration;
import com.dravivia.pos.data.net.api.ResponseStatusInterceptor;
import com.dravivia.pos.data.net_for_new.config.RequestHeaderInterceptor;
import com.dravivia.pos.data.net_for_new.config.RequestLoggingInterceptor;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 仓库的基类: 提供后台接口 (普通超时与长超时两份), 地址来自 NetServiceConfiguration.getBaseUrl()
 */
public abstract class BaseNetRepository {

    private static final int TIMEOUT_SECONDS = 15;
    private static final int LONG_TIMEOUT_SECONDS = 70;

    protected ApiService mApiService;
    protected ApiService mLongTimeOutApiService;

    protected BaseNetRepository() {
        mApiService = create(TIMEOUT_SECONDS);
        mLongTimeOutApiService = create(LONG_TIMEOUT_SECONDS);
    }

    /**
     * Connect, read and write each get the full timeout separately, so one call can take longer in
     * total than timeoutSeconds. Interceptors run in the order added, so headers are set before
     * the status check and logging.
     */
    private static ApiService create(int timeoutSeconds) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .addInterceptor(new RequestHeaderInterceptor())
                .addInterceptor(new ResponseStatusInterceptor())
                .addInterceptor(RequestLoggingInterceptor.createInterceptor())
                .build();
        // createSynchronous adds no scheduler: calls run on the subscribing thread, so callers
        // must subscribe off Android's main thread. Gson reads and writes Date fields in the
        // yyyy-MM-dd HH:mm:ss pattern.
        return new Retrofit.Builder()
                .baseUrl(NetServiceConfiguration.getBaseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.createSynchronous())
                .build()
                .create(ApiService.class);
    }
}
