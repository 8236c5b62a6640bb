/*
 * Holds build-time switches for the app: a debug flag, a logger flag and the active Environment.
 * NetServiceConfiguration reads these to choose its backend and web URLs.
 */
package com.dravivia.base;

public class AppConfiguration {

    public enum Environment {
        /**
         * 是否是开发环境
         */
        DEVELOP,

        /**
         * 是否是测试环境
         */
        TEST,

        /**
         * 是否是生产环境
         */
        PRODUCTION,
    }


    /**
     * 是否是调试模式
     */
    public static final boolean isDebug = false;


    /**
     * 是否是Logger模式
     */
    public static final boolean isLogger = false;


    /**
     * 环境
     */
    public static final Environment environment = Environment.PRODUCTION;

}
