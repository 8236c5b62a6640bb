/*
 * Classifies the Bluetooth device type stored in a saved printer configuration.
 */
package com.dravivia.printer.universal.driver.bluetooth.utils;

import android.bluetooth.BluetoothDevice;

/**
 * 蓝牙工具: 蓝牙打印机配置的"波特率"字段保存的是蓝牙设备类型(BluetoothDevice.getType())
 */
public class BluetoothUtil {

    /**
     * 经典蓝牙(含双模)设备；仅低功耗(BLE)设备返回false
     */
    public static boolean isClassicBluetoothDevice(int deviceType) {
        // Any value other than DEVICE_TYPE_LE counts as classic, including dual mode and
        // DEVICE_TYPE_UNKNOWN.
        return deviceType != BluetoothDevice.DEVICE_TYPE_LE;
    }
}
