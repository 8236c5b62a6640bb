/*
 * Shared serial receipt printer that hands connect and print to the link from SerialLink.get(),
 * which opens the configuration's featrue string.
 */
package com.dravivia.printer.universal.driver.serial;

import com.dravivia.printer.universal.driver.base.LinkPrinter;

import standin.printer.link.SerialLink;

/**
 * 串口小票打印机
 */
public class SerialPrinter extends LinkPrinter {

    private static final SerialPrinter INSTANCE = new SerialPrinter();

    private SerialPrinter() {
        super(SerialLink.get());
    }

    public static SerialPrinter get() {
        return INSTANCE;
    }
}
