package com.dravivia.weight.usb.pl2303hxa;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Stand-in for the PL2303HXA USB-serial driver (a scale library, not in this checkout). It finds
 * the attached PL2303 adapters (vendor 0x067B, product 0x2303) the system reports, opens one when
 * the app holds its USB permission, and reads, one byte a call, what the scale's side of the line
 * sent: {@link #feed} stands for the scale, putting bytes (e.g. a weight line " 01234 kg\r\n") on
 * the line of a device.
 */
public class PL2303Driver {

    private static final int VENDOR_ID = 0x067B;
    private static final int PRODUCT_ID = 0x2303;
    private static final Map<String, Queue<Byte>> LINES = new ConcurrentHashMap<>();

    private final UsbManager usbManager;
    private final UsbDevice device;
    private int baudRate;
    private volatile boolean opened;
    private boolean readSuccess;

    public PL2303Driver(Context context, UsbDevice device) {
        this.usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        this.device = device;
    }

    public static List<UsbDevice> getAllSupportedDevices(Context context) {
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        List<UsbDevice> devices = new ArrayList<>();
        for (UsbDevice device : manager.getDeviceList().values()) {
            if (device.getVendorId() == VENDOR_ID && device.getProductId() == PRODUCT_ID) {
                devices.add(device);
            }
        }
        return devices;
    }

    /** The scale sends bytes on the line of the given device. */
    public static void feed(UsbDevice device, byte[] data) {
        Queue<Byte> line = line(device);
        for (byte b : data) {
            line.add(b);
        }
    }

    private static Queue<Byte> line(UsbDevice device) {
        return LINES.computeIfAbsent(device.getDeviceName(), name -> new ConcurrentLinkedQueue<>());
    }

    public void setBaudRate(int baudRate) throws PL2303Exception {
        if (baudRate <= 0) {
            throw new PL2303Exception("unsupported baud rate " + baudRate);
        }
        this.baudRate = baudRate;
    }

    public boolean checkPermission() {
        return usbManager.hasPermission(device);
    }

    public void open() throws PL2303Exception {
        if (!checkPermission()) {
            throw new PL2303Exception("no permission for " + device.getDeviceName());
        }
        if (baudRate == 0) {
            throw new PL2303Exception("baud rate not set");
        }
        opened = true;
    }

    public boolean isOpened() {
        return opened;
    }

    public int getDeviceID() {
        return device.getDeviceId();
    }

    /** One received byte; isReadSuccess tells whether there was one. */
    public byte read() {
        Byte b = opened ? line(device).poll() : null;
        readSuccess = b != null;
        return readSuccess ? b : 0;
    }

    public boolean isReadSuccess() {
        return readSuccess;
    }

    /** Drops what was received and not yet read. */
    public void cleanRead() {
        line(device).clear();
    }

    public void close() {
        opened = false;
    }
}
