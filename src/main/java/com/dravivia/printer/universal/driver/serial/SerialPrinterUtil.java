/*
 * Shared layout helper for serial receipts, built once around the SerialPrinter singleton handed
 * to BasePrinterUtil.
 */
package com.dravivia.printer.universal.driver.serial;

import com.dravivia.printer.universal.driver.base.BasePrinterUtil;

/**
 * 串口小票打印机排版
 */
public class SerialPrinterUtil extends BasePrinterUtil {

    private static final SerialPrinterUtil INSTANCE = new SerialPrinterUtil();

    private SerialPrinterUtil() {
        super(SerialPrinter.get());
    }

    public static SerialPrinterUtil get() {
        return INSTANCE;
    }
}
