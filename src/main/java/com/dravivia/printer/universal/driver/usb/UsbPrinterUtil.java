/*
 * Shared layout helper for USB receipts, built once around the UsbPrinter singleton handed to
 * BasePrinterUtil.
 */
package com.dravivia.printer.universal.driver.usb;

import com.dravivia.printer.universal.driver.base.BasePrinterUtil;

/**
 * USB小票打印机排版
 */
public class UsbPrinterUtil extends BasePrinterUtil {

    private static final UsbPrinterUtil INSTANCE = new UsbPrinterUtil();

    private UsbPrinterUtil() {
        super(UsbPrinter.get());
    }

    public static UsbPrinterUtil get() {
        return INSTANCE;
    }
}
