/*
 * Shared layout helper for Bluetooth receipts, built once around the BluetoothPrinter singleton
 * handed to BasePrinterUtil.
 */
package com.dravivia.printer.universal.driver.bluetooth;

import com.dravivia.printer.universal.driver.base.BasePrinterUtil;

/**
 * 蓝牙小票打印机排版
 */
public class BluetoothPrinterUtil extends BasePrinterUtil {

    private static final BluetoothPrinterUtil INSTANCE = new BluetoothPrinterUtil();

    private BluetoothPrinterUtil() {
        super(BluetoothPrinter.get());
    }

    public static BluetoothPrinterUtil get() {
        return INSTANCE;
    }
}
