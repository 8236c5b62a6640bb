/*
 * Passes the device number to ProcessConfigruation.setMacNo with the caller's context, adding no
 * encoding or checks of its own.
 */
package com.dravivia.pos.presentation.view.business.devicenumberupdate;

import android.content.Context;

import com.dravivia.common.tray.ProcessConfigruation;

/**
 * 进店时把 (Base64) 设备号同步给子进程
 */
public class DeviceSerialNumberUpdateHandler {

    public void setIntoShopDeviceNumber(Context context, String deviceNumber) {
        ProcessConfigruation.setMacNo(context, deviceNumber);
    }
}
