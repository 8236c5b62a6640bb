/*
 * Delivers the devices found by a device search in one call.
 */
package com.dravivia.printer.universal.driver.base;

import java.util.List;

/**
 * 查找设备的结果
 */
public interface OnFindDeviceResult<T> {
    void onResult(List<T> devices);
}
