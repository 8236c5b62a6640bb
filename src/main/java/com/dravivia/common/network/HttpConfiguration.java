/*
 * One process-wide holder, reached through get, for what a request layer plugs in: a base URL
 * source, header and logging interceptors, extra interceptors, business-code and exception
 * translators, and an executor. Setters replace the stored reference and getters hand it back, so
 * a value read before its setter runs is null, except otherInterceptors, which starts as an empty
 * list.
 */
package com.dravivia.common.network;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;

/**
 * 新版网络请求的全局配置: 由 App 在启动时设置, 请求层 (RequestManager) 读取
 */
public class HttpConfiguration {

    /**
     * 提供请求的 baseUrl
     */
    public interface BaseUrlGetter {
        String getBaseUrl();
    }

    /**
     * 检查服务端返回的业务码, 成功返回 null, 失败返回提示信息
     */
    public interface ResponseDataHandler {
        String check(int code, String message);
    }

    /**
     * 把请求异常转换成提示信息
     */
    public interface ResponseExceptionHandler {
        String handle(Throwable e);
    }

    private static final HttpConfiguration INSTANCE = new HttpConfiguration();

    private BaseUrlGetter baseUrlGetter;
    private Interceptor requestHeaderInterceptor;
    private Interceptor loggingInterceptor;
    private ResponseDataHandler responseDataHandler;
    private ResponseExceptionHandler responseExceptionHandler;
    /**
     * getOtherInterceptors returns this same list, so adding to the result changes the shared
     * configuration; setOtherInterceptors stores the caller's list itself, and a null is stored as
     * given.
     */
    private List<Interceptor> otherInterceptors = new ArrayList<>();
    /**
     * Null until setThreadExecutor is called; nothing here supplies a default.
     */
    private Executor threadExecutor;

    public static HttpConfiguration get() {
        return INSTANCE;
    }

    public BaseUrlGetter getBaseUrlGetter() {
        return baseUrlGetter;
    }

    public void setBaseUrlGetter(BaseUrlGetter baseUrlGetter) {
        this.baseUrlGetter = baseUrlGetter;
    }

    public Interceptor getRequestHeaderInterceptor() {
        return requestHeaderInterceptor;
    }

    public void setRequestHeaderInterceptor(Interceptor requestHeaderInterceptor) {
        this.requestHeaderInterceptor = requestHeaderInterceptor;
    }

    public Interceptor getLoggingInterceptor() {
        return loggingInterceptor;
    }

    public void setLoggingInterceptor(Interceptor loggingInterceptor) {
        this.loggingInterceptor = loggingInterceptor;
    }

    public ResponseDataHandler getResponseDataHandler() {
        return responseDataHandler;
    }

    public void setResponseDataHandler(ResponseDataHandler responseDataHandler) {
        this.responseDataHandler = responseDataHandler;
    }

    public ResponseExceptionHandler getResponseExceptionHandler() {
        return responseExceptionHandler;
    }

    public void setResponseExceptionHandler(ResponseExceptionHandler responseExceptionHandler) {
        this.responseExceptionHandler = responseExceptionHandler;
    }

    public List<Interceptor> getOtherInterceptors() {
        return otherInterceptors;
    }

    public void setOtherInterceptors(List<Interceptor> otherInterceptors) {
        this.otherInterceptors = otherInterceptors;
    }

    public Executor getThreadExecutor() {
        return threadExecutor;
    }

    public void setThreadExecutor(Executor threadExecutor) {
        this.threadExecutor = threadExecutor;
    }
}
