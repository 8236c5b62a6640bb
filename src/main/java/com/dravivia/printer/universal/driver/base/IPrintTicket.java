/*
 * Hands raw print bytes to a receipt printer.
 */
package com.dravivia.printer.universal.driver.base;

/**
 * 小票打印机: 发送打印数据
 */
public interface IPrintTicket {

    void print(byte[] data);
}
