/*
 * Shared layout helper for network receipts, built around the NetPrinter singleton, so it shares
 * that printer's socket and port.
 */
package com.dravivia.printer.universal.driver.net;

import com.dravivia.printer.universal.driver.base.BasePrinterUtil;

/**
 * 网络小票打印机排版
 */
public class NetPrinterUtil extends BasePrinterUtil {

    private static final NetPrinterUtil INSTANCE = new NetPrinterUtil();

    private NetPrinterUtil() {
        super(NetPrinter.get());
    }

    public static NetPrinterUtil get() {
        return INSTANCE;
    }
}
