/*
 * Lists the four receipt printer connection kinds, with no label kind and no numeric codes, unlike
 * ConnType.
 */
package com.dravivia.printer.universal.ticket.base;

/**
 * 小票打印机类型
 */
public enum PrinterType {
    TYPE_USB,
    TYPE_SERIAL,
    TYPE_NETWORK,
    TYPE_BLUETOOTH
}
