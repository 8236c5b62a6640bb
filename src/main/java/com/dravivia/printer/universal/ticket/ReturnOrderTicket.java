/*
 * Prints a return/refund slip through the same BaseTicket printer and formatting helpers as the
 * sales receipt, but with a shorter field set. Header sections come first: shop name, then header
 * ad, then the top image. The order number, time, goods table, return amount and refund method
 * then go out together as one left-aligned text block. The bottom image and footer ad follow, and
 * five line feeds end the slip.
 */
package com.dravivia.printer.universal.ticket;

import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.dravivia.printer.universal.driver.usb.EscPosCmd;
import com.dravivia.printer.universal.ticket.base.BaseTicket;
import com.dravivia.printer.universal.ticket.base.PrinterType;
import com.dravivia.printer.universal.ticket.param.ReturnOrderTicketParam;
import com.dravivia.printer.universal.ticket.param.TicketConfigureParm;
import com.dravivia.printer.universal.ticket.param.TypeSaleTicketConfigure;

public class ReturnOrderTicket extends BaseTicket<ReturnOrderTicketParam> {

    public ReturnOrderTicket(PrinterType printerType, ReturnOrderTicketParam ticketParam) {
        super(printerType, ticketParam);
    }

    @Override
    protected void printData() {
        TicketConfigureParm configureParam = mTicketParam.getConfigureParam();

        mPrinter.print(EscPosCmd.CMD_CLEAN_BUFFER);
        mPrinter.print(EscPosCmd.CMD_CLEAN_BUFFER);

        //店铺名称
        if (configureParam.isPrint(TypeSaleTicketConfigure.TYPE_SHOP_NAME)) {
            mPrinter.print(EscPosCmd.CMD_ALIGNMENT_CENTER);
            mPrinter.print(getBytes(mTicketParam.getShopName()));
            mPrinter.print(mNextLine);
            mPrinter.print(mNextLine);
        }
        //头部广告
        if (configureParam.isPrint(TypeSaleTicketConfigure.TYPE_HEADER_AD)) {
            mPrinter.print(EscPosCmd.CMD_ALIGNMENT_CENTER);
            mPrinter.print(getBytes(mTicketParam.getHeaderAdContent()));
            mPrinter.print(mNextLine);
            mPrinter.print(mNextLine);
        }

        // Unlike the sales receipt, the top image comes after the shop name and header ad and is
        // followed by only one line feed.
        if (mTicketParam.getTopBitmap() != null) {
            mPrinter.print(EscPosCmd.CMD_ALIGNMENT_CENTER);
            mPrinterUtil.printBitmap(mTicketParam.getTopBitmap());
            mPrinter.print(mNextLine);
        }

        //订单部分
        StringBuilder orderBuilder = new StringBuilder();
        // This leading newline keeps the builder non-empty, so the left-aligned block below is
        // always printed.
        orderBuilder.append("\n");
        //订单号
        if (configureParam.isPrint(TypeSaleTicketConfigure.TYPE_ORDER_NO)) {
            orderBuilder.append(getLineForLeftAndRight("订单号：", mTicketParam.getOrderNo()));
        }
        //结算时间
        if (configureParam.isPrint(TypeSaleTicketConfigure.TYPE_SETTLE_TIME)) {
            orderBuilder.append(getLineForLeftAndRight("结算时间：", mTicketParam.getSettleDate()));
        }
        //小票类型
        if (configureParam.isPrint(TypeSaleTicketConfigure.TYPE_SETTLE_TYPE)) {
            orderBuilder.append(getLineForLeftAndRight("小票类型：", "商品退换"));
        }
        //商品信息
        if (configureParam.isPrint(TypeSaleTicketConfigure.TYPE_GOODS_INFO)) {
            orderBuilder.append(getNextLine());
            orderBuilder.append(getGoodsLine("商品名", "单价", "数量", "小计"));
            orderBuilder.append(getCommodityData(mTicketParam.getCommodities(), configureParam));
            orderBuilder.append("\n");
        }
        //退货金额
        orderBuilder.append(getLineForLeftAndRight("退货金额：", mTicketParam.getBackAmount()));
        //退款方式
        if (!StringUtils.isEmpty(mTicketParam.getReturnType())) {
            orderBuilder.append(getLineForLeftAndRight("退款方式：", mTicketParam.getReturnType()));
        }

        if (!TextUtils.isEmpty(orderBuilder)) {
            mPrinter.print(EscPosCmd.CMD_ALIGNMENT_LEFT);
            mPrinter.print(getBytes(orderBuilder.toString()));
            mPrinter.print(mNextLine);
        }

        // Here the bottom image is printed before the footer ad, the reverse of the sales receipt
        // order.
        if (mTicketParam.getBottomBitmap() != null) {
            mPrinter.print(EscPosCmd.CMD_ALIGNMENT_CENTER);
            mPrinterUtil.printBitmap(mTicketParam.getBottomBitmap());
            mPrinter.print(mNextLine);
        }

        //尾部广告
        if (configureParam.isPrint(TypeSaleTicketConfigure.TYPE_FOOTER_AD)) {
            mPrinter.print(EscPosCmd.CMD_ALIGNMENT_CENTER);
            mPrinter.print(getBytes(mTicketParam.getFooterAdContent()));
            mPrinter.print(mNextLine);
            mPrinter.print(mNextLine);
        }

        // Five line feeds advance the paper past the last printed line.
        mPrinter.print(mNextLine);
        mPrinter.print(mNextLine);
        mPrinter.print(mNextLine);
        mPrinter.print(mNextLine);
        mPrinter.print(mNextLine);

    }
}
