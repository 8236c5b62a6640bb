/*
 * Shared Bluetooth receipt printer that sends the LinkPrinter connect and print path through the
 * link returned by BluetoothLink.get().
 */
package com.dravivia.printer.universal.driver.bluetooth;

import com.dravivia.printer.universal.driver.base.LinkPrinter;

import standin.printer.link.BluetoothLink;

/**
 * 蓝牙小票打印机
 */
public class BluetoothPrinter extends LinkPrinter {

    private static final BluetoothPrinter INSTANCE = new BluetoothPrinter();

    private BluetoothPrinter() {
        super(BluetoothLink.get());
    }

    public static BluetoothPrinter get() {
        return INSTANCE;
    }
}
