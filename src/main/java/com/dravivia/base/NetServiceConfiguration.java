/*
 * Maps each AppConfiguration.Environment to a backend base URL and an H5 login page URL, and
 * returns the entry for the compile-time environment. A static block fills both maps once when the
 * class loads. The base and web getters then check that their map still has three entries, rebuild
 * it if not, and look up AppConfiguration.environment. The system properties pos.baseUrl and
 * pos.loggerUrl, when set, override the base URL and the logger URL.
 */
package com.dravivia.base;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络相关配置类
 */
public class NetServiceConfiguration {

    /**
     * Macau 官方网站路径
     */
    public static final String BASE_URL_MACAU = "http://www.partner-pay.example";

    /**
     * 测试环境的BaseUrl
     */
    public static final String BASE_URL_TEST = "https://sit.shop-pos.example/stage-api/";

    /**
     * 开发环境的BaseUrl
     */
    public static final String BASE_URL_DEVELOP = "https://dev.shop-pos.example/";

    /**
     * 生产环境的BaseUrl
     */
    public static final String BASE_URL_RELEASE = "https://admin.shop-pos.example/prod-api/";


    /**
     * 测试环境的H5 地址
     */
    public static final String H5_TEST_URL = "https://sit.shop-pos.example/login";


    /**
     * 开发环境的H5 地址
     */
    public static final String H5_DEVELOP_URL = "https://sit.shop-pos.example/login";

    /**
     * 生产环境的H5 地址
     */
    public static final String H5_RELEASE_URL = "https://admin.shop-pos.example/login";


    /**
     * 日志上传的地址(测试环境和开发环境)
     */
    public static final String LOGGER_HTTP_URL_DEBUG = "http://203.0.113.10:12201/gelf";

    /**
     * 日志上传的地址(生产环境)
     */
    public static final String LOGGER_HTTP_URL_RELEASE = "http://203.0.113.10:12201/gelf";


    /**
     * 获取环境对应的baseUrl
     */
    static Map<AppConfiguration.Environment, String> mBaseUrls = new HashMap<>();

    /**
     * 获取环境对应的web路径
     */
    static Map<AppConfiguration.Environment, String> mWebPaths = new HashMap<>();

    static {
        // The field initialisers come before this block in source order, so both maps already
        // exist when they are filled here, and the getters find all three environments on first
        // use.
        initBaseUrls();
        initWebPaths();
    }


    private static void initBaseUrls() {
        if(mBaseUrls == null){
            mBaseUrls = new HashMap<>();
        }

        // Clearing first makes a rebuild replace the contents rather than merge them, so a partly
        // altered map ends with exactly the three entries below.
        mBaseUrls.clear();
        //测试环境
        mBaseUrls.put(AppConfiguration.Environment.TEST, BASE_URL_TEST);

        //开发环境
        mBaseUrls.put(AppConfiguration.Environment.DEVELOP, BASE_URL_DEVELOP);

        //生产环境
        mBaseUrls.put(AppConfiguration.Environment.PRODUCTION, BASE_URL_RELEASE);
    }



    private static void initWebPaths() {
        if(mWebPaths == null){
            mWebPaths = new HashMap<>();
        }

        mWebPaths.clear();
        //测试环境
        mWebPaths.put(AppConfiguration.Environment.TEST, H5_TEST_URL);

        //开发环境
        mWebPaths.put(AppConfiguration.Environment.DEVELOP, H5_DEVELOP_URL);

        //生产环境
        mWebPaths.put(AppConfiguration.Environment.PRODUCTION, H5_RELEASE_URL);

    }



    /**
     * 检查 网络请求 baseUrl 的合法性
     */
    private static void checkBaseUrls() {
        // The map is package-visible, so another class in this package could add or remove
        // entries; any size other than 3 triggers a full rebuild.
        if (mBaseUrls == null || mBaseUrls.size() != 3) {
            initBaseUrls();
        }
    }

    /**
     * 检查 web 路径 的合法性
     */
    private static void checkWebPaths() {
        if (mWebPaths == null || mWebPaths.size() != 3) {
            initWebPaths();
        }
    }


    /**
     * 获取baseUrl
     */
    public static String getBaseUrl() {
        // 本机运行与测试: 系统属性 pos.baseUrl 指向本机的后台服务
        String localBaseUrl = System.getProperty("pos.baseUrl");
        // Any value set for the property is returned unchecked, before the environment map is
        // consulted.
        if (localBaseUrl != null) {
            return localBaseUrl;
        }
        checkBaseUrls();
        // With the environment set to PRODUCTION, this returns BASE_URL_RELEASE.
        return mBaseUrls.get(AppConfiguration.environment);
    }



    /**
     * 获取web路径
     */
    public static String getWebUrl() {
        checkWebPaths();
        // With the environment set to PRODUCTION, this returns H5_RELEASE_URL; no system property
        // can override the web URL.
        return mWebPaths.get(AppConfiguration.environment);
    }

    /**
     * 获取日志上传的HTTP 地址
     */
    public  static String getLoggerHttpUrl(){
        String localLoggerUrl = System.getProperty("pos.loggerUrl");
        if (localLoggerUrl != null) {
            return localLoggerUrl;
        }
        // isLogger picks between the debug and release constants, which hold the same address, so
        // the result does not change either way.
        return AppConfiguration.isLogger ? LOGGER_HTTP_URL_DEBUG : LOGGER_HTTP_URL_RELEASE;
    }

}
