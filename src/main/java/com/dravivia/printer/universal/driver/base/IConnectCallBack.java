/*
 * Reports a USB connection result as either success or an error code with a message.
 */
package com.dravivia.printer.universal.driver.base;

/**
 * USB设备连接结果
 */
public interface IConnectCallBack {
    void onConnSuccess();

    void onConnError(int code, String msg);
}
