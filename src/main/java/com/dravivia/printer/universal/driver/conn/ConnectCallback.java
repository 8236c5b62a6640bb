/*
 * Reports a printer connection result; autoConn passes one of the two codes below when it fails.
 */
package com.dravivia.printer.universal.driver.conn;

/**
 * 打印机连接结果
 */
public interface ConnectCallback {

    // 连接配置缺失
    int ERROR_NO_FEATURE = 1;
    // 连接失败
    int ERROR_CONNECT_FAIL = 2;

    void onConnSuccess();

    void onConnError(int code, String message);
}
