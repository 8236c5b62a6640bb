/*
 * Prints a fixed-layout test slip that ignores all per-section configuration. It prints the shop
 * name, then builds one text block with the order number, time, a "打印测试" (print test) type label,
 * the goods table and the amount. The block is sent centered.
 */
package com.dravivia.printer.universal.ticket;

import android.text.TextUtils;

import com.dravivia.printer.universal.driver.usb.EscPosCmd;
import com.dravivia.printer.universal.ticket.base.BaseTicket;
import com.dravivia.printer.universal.ticket.base.PrinterType;
import com.dravivia.printer.universal.ticket.param.TestTicketParam;

public class TestTicket extends BaseTicket<TestTicketParam> {

    public TestTicket(PrinterType printerType, TestTicketParam ticketParam) {
        super(printerType, ticketParam);
    }

    @Override
    protected void printData() {
        mPrinter.print(EscPosCmd.CMD_CLEAN_BUFFER);
        mPrinter.print(EscPosCmd.CMD_CLEAN_BUFFER);

        mPrinter.print(EscPosCmd.CMD_ALIGNMENT_CENTER);
        mPrinter.print(getBytes(mTicketParam.getShopName()));
        mPrinter.print(mNextLine);
        mPrinter.print(mNextLine);

        StringBuilder orderBuilder = new StringBuilder();
        orderBuilder.append(getLineForLeftAndRight("订单号：", mTicketParam.getOrderNo()));
        orderBuilder.append(getLineForLeftAndRight("结算时间：", mTicketParam.getSettleDate()));
        orderBuilder.append(getLineForLeftAndRight("小票类型：", "打印测试"));
        orderBuilder.append(getNextLine());
        orderBuilder.append(getGoodsLine("商品名", "单价", "数量", "小计"));

        // A null configuration is passed because this ticket has no configuration parameter.
        orderBuilder.append(getCommodityData(mTicketParam.getCommodities(), null));
        orderBuilder.append(getLineForLeftAndRight("金额：", mTicketParam.getOrderAmount()));

        if (!TextUtils.isEmpty(orderBuilder)) {
            // The whole text block is center-aligned here, whereas the order and return slips
            // left-align theirs, and it ends with only two line feeds.
            mPrinter.print(EscPosCmd.CMD_ALIGNMENT_CENTER);
            mPrinter.print(getBytes(orderBuilder.toString()));
            mPrinter.print(mNextLine);
            mPrinter.print(mNextLine);
        }
    }
}
