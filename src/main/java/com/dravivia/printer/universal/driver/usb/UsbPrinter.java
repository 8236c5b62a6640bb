/*
 * Shared USB receipt printer that hands connect and print to the link from UsbLink.get(), which
 * opens the configuration's featrue string.
 */
package com.dravivia.printer.universal.driver.usb;

import com.dravivia.printer.universal.driver.base.LinkPrinter;

import standin.printer.link.UsbLink;

/**
 * USB小票打印机
 */
public class UsbPrinter extends LinkPrinter {

    private static final UsbPrinter INSTANCE = new UsbPrinter();

    private UsbPrinter() {
        super(UsbLink.get());
    }

    public static UsbPrinter get() {
        return INSTANCE;
    }
}
