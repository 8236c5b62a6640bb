/*
 * Prints an online order receipt in the same frame as the recharge ticket: configurable shop name
 * and header text, optional bitmaps, one text block, optional footer text and trailing feeds. The
 * text block holds the order number, time, payment and goods table when TicketConfigureParm
 * enables them. It then always adds the amounts and the receiver's name, phone and address, plus a
 * note when one is given.
 */
package com.dravivia.printer.universal.ticket;

import android.text.TextUtils;

import com.dravivia.printer.universal.driver.usb.EscPosCmd;
import com.dravivia.printer.universal.ticket.base.BaseTicket;
import com.dravivia.printer.universal.ticket.base.PrinterType;
import com.dravivia.printer.universal.ticket.param.OnLineOrderTicketParam;
import com.dravivia.printer.universal.ticket.param.TicketConfigureParm;
import com.dravivia.printer.universal.ticket.param.TypeSaleTicketConfigure;

public class OnLineOrderTicket extends BaseTicket<OnLineOrderTicketParam> {

    public OnLineOrderTicket(PrinterType printerType, OnLineOrderTicketParam ticketParam) {
        super(printerType, ticketParam);
    }

    @Override
    protected void printData() {
        TicketConfigureParm configureParm = mTicketParam.getConfigureParam();
        mPrinter.print(EscPosCmd.CMD_CLEAN_BUFFER);
        mPrinter.print(EscPosCmd.CMD_CLEAN_BUFFER);

        if (configureParm.isPrint(TypeSaleTicketConfigure.TYPE_SHOP_NAME)) {
            mPrinter.print(EscPosCmd.CMD_ALIGNMENT_CENTER);
            mPrinter.print(getBytes(mTicketParam.getShopName()));
            mPrinter.print(mNextLine);
            mPrinter.print(mNextLine);
        }

        if (configureParm.isPrint(TypeSaleTicketConfigure.TYPE_HEADER_AD)) {
            mPrinter.print(EscPosCmd.CMD_ALIGNMENT_CENTER);
            mPrinter.print(getBytes(mTicketParam.getHeaderAdContent()));
            mPrinter.print(mNextLine);
            mPrinter.print(mNextLine);
        }

        if (mTicketParam.getTopBitmap() != null) {
            mPrinter.print(EscPosCmd.CMD_ALIGNMENT_CENTER);
            mPrinterUtil.printBitmap(mTicketParam.getTopBitmap());
            mPrinter.print(mNextLine);
        }

        StringBuilder topSb = new StringBuilder();
        topSb.append("\n");
        if (configureParm.isPrint(TypeSaleTicketConfigure.TYPE_ORDER_NO)) {
            topSb.append(getLineForLeftAndRight("订单号：", mTicketParam.getOrderNo()));
        }
        if (configureParm.isPrint(TypeSaleTicketConfigure.TYPE_SETTLE_TIME)) {
            topSb.append(getLineForLeftAndRight("结算时间：", mTicketParam.getOrderTime()));
        }
        if (configureParm.isPrint(TypeSaleTicketConfigure.TYPE_SETTLE_TYPE)) {
            // Payment method and amount share one right-hand value, separated by a space. For
            // example, a method of Cash and an amount of 12.00 give Cash 12.00.
            String payInfo = mTicketParam.getPayTypeDesc() + " ";
            topSb.append(getLineForLeftAndRight("结算方式：", payInfo + mTicketParam.getPayMoney()));
        }
        if (configureParm.isPrint(TypeSaleTicketConfigure.TYPE_GOODS_INFO)) {
            // The goods table starts on a fresh line with a four-column header row built by
            // getGoodsLine, followed by the rows from getCommodityData, which also receives
            // configureParm.
            topSb.append(getNextLine());
            topSb.append(getGoodsLine("商品名", "单价", "数量", "小计"));
            topSb.append(getCommodityData(mTicketParam.getGoodsInfo(), configureParm));
            topSb.append("\n");
        }
        // The amounts and receiver details are not gated by configureParm, so they print on every
        // online ticket.
        topSb.append(getLineForLeftAndRight("应收：", mTicketParam.getShouldReceive()));
        topSb.append(getLineForLeftAndRight("减免：", mTicketParam.getReduceMoney()));
        topSb.append("\n");
        topSb.append(getLineForLeftAndRight("姓名：", mTicketParam.getReceiveName()));
        topSb.append(getLineForLeftAndRight("电话：", mTicketParam.getReceivePhone()));
        topSb.append(getLineForLeftAndRight("地址：", mTicketParam.getReceiveAddress()));
        String mark = mTicketParam.getMarkForReceiver();
        // The note is trimmed only for this test, so a remark made only of spaces is left out,
        // while a real remark prints with its original spacing.
        if (!TextUtils.isEmpty(mark.trim())) {
            topSb.append(getLineForLeftAndRight("备注：", mark));
        }
        if (!TextUtils.isEmpty(topSb)) {
            // Unlike the recharge receipt, this block is sent left-aligned, so the label and value
            // columns start at the left edge.
            mPrinter.print(EscPosCmd.CMD_ALIGNMENT_LEFT);
            mPrinter.print(getBytes(topSb.toString()));
            mPrinter.print(mNextLine);
        }

        if (mTicketParam.getBottomBitmap() != null) {
            mPrinter.print(EscPosCmd.CMD_ALIGNMENT_CENTER);
            mPrinterUtil.printBitmap(mTicketParam.getBottomBitmap());
            mPrinter.print(mNextLine);
        }

        if (configureParm.isPrint(TypeSaleTicketConfigure.TYPE_FOOTER_AD)) {
            mPrinter.print(EscPosCmd.CMD_ALIGNMENT_CENTER);
            mPrinter.print(getBytes(mTicketParam.getFooterAdContent()));
            mPrinter.print(mNextLine);
            mPrinter.print(mNextLine);
        }

        // Five line feeds advance the paper after the footer so the last lines clear the printer.
        mPrinter.print(mNextLine);
        mPrinter.print(mNextLine);
        mPrinter.print(mNextLine);
        mPrinter.print(mNextLine);
        mPrinter.print(mNextLine);
    }
}
