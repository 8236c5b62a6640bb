package com.dravivia.printer.universal.ticket.param;

/**
 * 标签打印参数
 */
public class BaseLabelParam extends BasePrintParam {
}
