/*
 * Mutable settings fixed to one base URL; getters return the live header map and host list, so
 * callers change the configuration by editing what they get back, while the cache and certificate
 * fields start null and maxCacheSize starts at 0.
 */
package com.dravivia.common.network2.http;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/**
 * HttpWorker 的配置: 地址, 超时 (秒), 公共请求头, 可选的缓存与证书
 */
public class HttpConfig {

    private final String baseUrl;
    private long connectTimeout = 15;
    private long readTimeout = 30;
    private long writeTimeout = 30;
    /**
     * A HashMap, so names are case-sensitive and order is not kept: "Content-Type" and
     * "content-type" are two entries.
     */
    private final Map<String, String> headers = new HashMap<>();
    private File cacheDir;
    private long maxCacheSize;
    private SSLSocketFactory sslSocketFactory;
    private X509TrustManager trustManager;
    private final List<String> trustHostNames = new ArrayList<>();

    public HttpConfig(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public long getReadTimeout() {
        return readTimeout;
    }

    public long getWriteTimeout() {
        return writeTimeout;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void addHeader(String name, String value) {
        // A null value is ignored rather than stored, so it cannot clear a header; removeHeader
        // does that.
        if (value != null) {
            // Adding a name again replaces its earlier value.
            headers.put(name, value);
        }
    }

    public void removeHeader(String name) {
        headers.remove(name);
    }

    public File getCacheDir() {
        return cacheDir;
    }

    public long getMaxCacheSize() {
        return maxCacheSize;
    }

    public SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }

    public X509TrustManager getTrustManager() {
        return trustManager;
    }

    public List<String> getTrustHostNames() {
        return trustHostNames;
    }
}
