/*
 * Logs USB attach and detach broadcasts. init registers a new receiver for both actions, and
 * onReceive writes the action and device name under one log tag.
 */
package com.dravivia.pos.main.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.orhanobut.logger.Logger;

/**
 * 监听 USB 设备插拔 (打印机、扫码枪、摄像头、电子秤)
 */
public class USBDeviceReceiver extends BroadcastReceiver {

    private static final String TAG = "USBDeviceReceiver";

    public static void init(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        // The receiver is registered on the application context, so its lifetime follows the
        // process rather than the caller's activity or service.
        context.getApplicationContext().registerReceiver(new USBDeviceReceiver(), filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
        // When the device extra is missing, null is logged in place of a device name.
        Logger.t(TAG).d(intent.getAction() + " : " + (device == null ? null : device.getDeviceName()));
    }
}
