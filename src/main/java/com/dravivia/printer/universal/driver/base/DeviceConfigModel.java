/*
 * Pairs a USB device with the callback that receives its connection result.
 */
package com.dravivia.printer.universal.driver.base;

import android.hardware.usb.UsbDevice;

/**
 * 要连接的USB打印设备及连接结果回调
 */
public class DeviceConfigModel {

    private final UsbDevice usbDevice;
    private final IConnectCallBack connectCallBack;

    /**
     * @param config 串口参数, USB设备不用
     * @param type   0 USB
     */
    public DeviceConfigModel(UsbDevice usbDevice, String config, int type, IConnectCallBack connectCallBack) {
        // Only the device and the callback are kept; the config string and type passed in are
        // dropped, so they cannot be read back.
        this.usbDevice = usbDevice;
        this.connectCallBack = connectCallBack;
    }

    public UsbDevice getUsbDevice() {
        return usbDevice;
    }

    public IConnectCallBack getConnectCallBack() {
        return connectCallBack;
    }
}
