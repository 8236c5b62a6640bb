/*
 * Wraps USB devices for a selectable list. make builds one unselected model per device, find
 * locates a model by device name, and cleanSelected resets every selection so a caller can then
 * mark one.
 */
package com.dravivia.printer.universal.driver.model;

import android.hardware.usb.UsbDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备列表中的一个USB设备及其选中状态
 */
public class UsbDeviceModel {

    private final UsbDevice usbDevice;
    private boolean select;

    public UsbDeviceModel(UsbDevice usbDevice) {
        this.usbDevice = usbDevice;
    }

    /**
     * Keeps the input order and makes one model per entry, duplicates included; an empty list
     * gives an empty list.
     */
    public static List<UsbDeviceModel> make(List<UsbDevice> devices) {
        List<UsbDeviceModel> models = new ArrayList<>();
        for (UsbDevice device : devices) {
            models.add(new UsbDeviceModel(device));
        }
        return models;
    }

    public static UsbDeviceModel find(UsbDevice device, List<UsbDeviceModel> models) {
        for (UsbDeviceModel model : models) {
            // Matches by device name rather than object identity, so a separately obtained
            // UsbDevice with the same name still finds its model; the first match wins.
            if (model.usbDevice.getDeviceName().equals(device.getDeviceName())) {
                return model;
            }
        }
        return null;
    }

    public static void cleanSelected(List<UsbDeviceModel> models) {
        for (UsbDeviceModel model : models) {
            // Clears every model in the list, leaving none selected.
            model.select = false;
        }
    }

    public UsbDevice getUsbDevice() {
        return usbDevice;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
