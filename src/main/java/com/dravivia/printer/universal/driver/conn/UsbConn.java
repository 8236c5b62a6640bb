/*
 * Identifies USB printers by device name and remembers, for each connection type, the last saved
 * device name in the private preferences of the SDK context. findDefaultConnDev matches that saved
 * name against a current device list. WtPrinterSdk.mContext must be set before the save or load
 * methods run.
 */
package com.dravivia.printer.universal.driver.conn;

import android.content.Context;
import android.hardware.usb.UsbDevice;

import com.dravivia.printer.universal.WtPrinterSdk;

import java.util.List;

/**
 * USB打印设备: 设备标识 (设备名) 与每种连接类型上次连接的设备
 */
public class UsbConn {

    private static final String SP_NAME = "usb_printer_conn";

    public static String getUsbDeviceFeature(UsbDevice device) {
        return device.getDeviceName();
    }

    public static void savaDefaultConnDeviceCache(UsbDevice device, AutoConnController.ConnType connType) {
        // The key is the enum constant name, for example TYPE_USB_TICKET, so each type holds one
        // device and a new save overwrites the old one; apply writes asynchronously.
        WtPrinterSdk.mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(connType.name(), getUsbDeviceFeature(device)).apply();
    }

    /**
     * @return 上次连接的设备标识，没有时为null
     */
    public static String getDefaultConnDevInfo(AutoConnController.ConnType connType) {
        return WtPrinterSdk.mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(connType.name(), null);
    }

    public static UsbDevice findDefaultConnDev(String devInfo, List<UsbDevice> devices) {
        // Returns the first device whose name equals the saved one. A null devInfo returns null
        // without reading the list.
        if (devInfo == null) {
            return null;
        }
        for (UsbDevice device : devices) {
            if (devInfo.equals(getUsbDeviceFeature(device))) {
                return device;
            }
        }
        return null;
    }
}
