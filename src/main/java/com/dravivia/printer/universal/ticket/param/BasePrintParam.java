package com.dravivia.printer.universal.ticket.param;

/**
 * 打印参数(小票、标签)
 */
public class BasePrintParam {
}
