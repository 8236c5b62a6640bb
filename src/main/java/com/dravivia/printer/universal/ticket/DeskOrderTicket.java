/*
 * Prints a table-order ticket by sending EscPosCmd commands and text bytes to mPrinter in a fixed
 * top-to-bottom order. The order is: buffer clear; optional centred shop name, header ad and top
 * image; one left-aligned text block; then bottom image, footer ad and trailing line feeds. Most
 * sections are gated by configureParm.isPrint with TypeSaleTicketConfigure keys. The ticket type
 * from getType chooses the type label, which amounts appear, and whether a reason line is added.
 * The middle block is built in one StringBuilder and sent in a single print call.
 */
package com.dravivia.printer.universal.ticket;

import android.text.TextUtils;

import com.dravivia.common.android.common.utils.CollectionUtil;
import com.dravivia.printer.universal.driver.usb.EscPosCmd;
import com.dravivia.printer.universal.ticket.base.BaseTicket;
import com.dravivia.printer.universal.ticket.base.PrinterType;
import com.dravivia.printer.universal.ticket.param.Commodity;
import com.dravivia.printer.universal.ticket.param.DeskMakeOrderTicketParam;
import com.dravivia.printer.universal.ticket.param.TicketConfigureParm;
import com.dravivia.printer.universal.ticket.param.TypeSaleTicketConfigure;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DeskOrderTicket extends BaseTicket<DeskMakeOrderTicketParam> {

    public DeskOrderTicket(PrinterType printerType, DeskMakeOrderTicketParam ticketParam) {
        super(printerType, ticketParam);
    }

    @Override
    protected void printData() {

        // The configure param is used without a null check for every gated section, so the ticket
        // param must carry one.
        TicketConfigureParm configureParm = mTicketParam.getConfigureParam();
        //初始化打印机：清除打印缓冲区数据
        mPrinter.print(EscPosCmd.CMD_CLEAN_BUFFER);
        mPrinter.print(EscPosCmd.CMD_CLEAN_BUFFER);

        //店铺名称打印
        if (configureParm.isPrint(TypeSaleTicketConfigure.TYPE_SHOP_NAME)) {
            mPrinter.print(EscPosCmd.CMD_ALIGNMENT_CENTER);
            mPrinter.print(getBytes(mTicketParam.getShopName()));
            mPrinter.print(mNextLine);
            mPrinter.print(mNextLine);
        }

        //头部广告打印
        if (configureParm.isPrint(TypeSaleTicketConfigure.TYPE_HEADER_AD)) {
            mPrinter.print(EscPosCmd.CMD_ALIGNMENT_CENTER);
            mPrinter.print(getBytes(mTicketParam.getHeaderAdContent()));
            mPrinter.print(mNextLine);
            mPrinter.print(mNextLine);
        }

        //顶部图片打印
        if (mTicketParam.getTopBitmap() != null) {
            // The top image has no configuration switch and prints whenever a bitmap is set.
            mPrinter.print(EscPosCmd.CMD_ALIGNMENT_CENTER);
            mPrinterUtil.printBitmap(mTicketParam.getTopBitmap());
            mPrinter.print(mNextLine);
        }

        StringBuilder billInfoBuilder = new StringBuilder();
        // Because the block starts with a newline, it is never empty, and the isEmpty check before
        // printing it always passes.
        billInfoBuilder.append("\n");

        if (configureParm.isPrint(TypeSaleTicketConfigure.TYPE_ORDER_NO)) {
            billInfoBuilder.append(getLineForLeftAndRight("订单号：", mTicketParam.getOrderNo()));
        }

        if (configureParm.isPrint(TypeSaleTicketConfigure.TYPE_SETTLE_TIME)) {
            billInfoBuilder.append(getLineForLeftAndRight("下单时间：", mTicketParam.getSettleDate()));
        }

        int orderPrintType = mTicketParam.getType();

        // Type codes map to a label line: 1 table order, 2 added items, 3 return, 4 cancel, 5
        // table transfer, 7 modified order, 8 pre-settlement. Any other code adds no type line.
        switch (orderPrintType) {
            case 1 :
                billInfoBuilder.append(getLineForLeftAndRight("小票类型：", "桌台下单"));
                break;

            case 2 :
                billInfoBuilder.append(getLineForLeftAndRight("小票类型：", "桌台加单"));
                break;

            case 3 :
                billInfoBuilder.append(getLineForLeftAndRight("小票类型：", "桌台退单"));
                break;

            case 4 :
                billInfoBuilder.append(getLineForLeftAndRight("小票类型：", "桌台撤单"));
                break;

            case 5 :
                billInfoBuilder.append(getLineForLeftAndRight("小票类型：", "桌台转台"));
                break;

            case 7 :
                billInfoBuilder.append(getLineForLeftAndRight("小票类型：", "桌台改单"));
                break;
            case 8 :
                billInfoBuilder.append(getLineForLeftAndRight("小票类型：", "预结账"));
                break;
        }


        if (configureParm.isPrint(TypeSaleTicketConfigure.TYPE_DESK_NO)
                && !TextUtils.isEmpty(mTicketParam.getDeskNumber())) {
            billInfoBuilder.append(getLineForLeftAndRight("桌台：", mTicketParam.getDeskNumber()));
        }

        // The card number line ignores the configuration and depends only on the value being
        // non-empty.
        if (!TextUtils.isEmpty(mTicketParam.getCardNumber())) {
            billInfoBuilder.append(getLineForLeftAndRight("号码牌：", mTicketParam.getCardNumber()));
        }

        if (mTicketParam.getDinnerType() != null) {
            Integer saleType = mTicketParam.getDinnerType();
            // 0 prints as dine-in; any other non-null value prints as takeaway.
            String strDeskEatType = saleType.intValue() == 0 ? "堂食" : "打包";
            billInfoBuilder.append(getLineForLeftAndRight("就餐方式：", strDeskEatType));
        }

        if (configureParm.isPrint(TypeSaleTicketConfigure.TYPE_GOODS_INFO)) {

            // The flat commodity list takes precedence. The grouped map is read only when that
            // list is null or empty.
            if (!CollectionUtil.isEmpty(mTicketParam.getCommodities())) { //商品信息不为空
                billInfoBuilder.append(getNextLine());
                billInfoBuilder.append(getGoodsLine("商品名", "单价", "数量", "小计"));

                List<Commodity> commodities = mTicketParam.getCommodities();
                // The final argument is true only for type 7, the modified-order ticket.
                billInfoBuilder.append(
                        getCommodityData(commodities, configureParm, orderPrintType == 7));
                billInfoBuilder.append("\n");

            } else { //商品信息list为空

                Map<String, List<Commodity>> commoditiesMap = mTicketParam.getCommoditiesMap();

                if (commoditiesMap != null && commoditiesMap.size() > 0) {
                    billInfoBuilder.append(getNextLine());
                    billInfoBuilder.append(getGoodsLine("商品名", "单价", "数量", "小计"));
                    Iterator<Map.Entry<String, List<Commodity>>> iterator = commoditiesMap.entrySet().iterator();
                    boolean isModifyOrder = orderPrintType == 7;
                    while (iterator.hasNext()) {
                        Map.Entry<String, List<Commodity>> next = iterator.next();
                        // Each map key becomes a heading line with an empty right side, printed
                        // before that group's items and followed by a newline.
                        billInfoBuilder.append(getLineForLeftAndRight(next.getKey(), ""));
                        List<Commodity> commoditylist = next.getValue();
                        billInfoBuilder.append(getCommodityData(commoditylist, configureParm, isModifyOrder));
                        billInfoBuilder.append("\n");
                    }
                }
            }
        }


        // Only return (3) and cancel (4) tickets carry a reason line, which is passed through
        // getAutoChangeLineForSmallSize.
        if ((orderPrintType == 3)
                || (orderPrintType == 4)) {
            billInfoBuilder.append(getAutoChangeLineForSmallSize("原因：" + mTicketParam.getRefundReason()));
            billInfoBuilder.append("\n");
        }

        if (configureParm.isPrint(TypeSaleTicketConfigure.TYPE_YINGSHOU_AMOUNT)) { // 应收金额
            // The amount due is left off for types 3, 4 and 5 even when its key is configured.
            if ((0x03 != mTicketParam.getType())
                    && (0x04 != mTicketParam.getType()) && 0x05 != mTicketParam.getType()) {

                billInfoBuilder.append(getLineForLeftAndRight("应收金额：", mTicketParam.getShouldReceiveAmount()));
            }
        }

        if (configureParm.isPrint(TypeSaleTicketConfigure.TYPE_YOUHUI_AMOUNT)) {
            // The discount and received-amount lines appear only on type 8 tickets, and only when
            // configured.
            if (mTicketParam.getType() == 8) {
                billInfoBuilder.append(getLineForLeftAndRight("优惠金额：", mTicketParam.getPreferentialAmount()));

            }
        }

        if (configureParm.isPrint(TypeSaleTicketConfigure.TYPE_SHISHOU_AMOUNT)) {
            if (mTicketParam.getType() == 8) {
                billInfoBuilder.append(getLineForLeftAndRight("实收金额：", mTicketParam.getActualReceiveAmount()));
            }
        }

        if (!TextUtils.isEmpty(billInfoBuilder)) {
            mPrinter.print(EscPosCmd.CMD_ALIGNMENT_LEFT);
            // The whole block goes out in one getBytes call under left alignment, unlike the
            // centred sections around it.
            mPrinter.print(getBytes(billInfoBuilder.toString()));
            mPrinter.print(mNextLine);
        }

        // Like the top image, the bottom image prints whenever a bitmap is set, with no
        // configuration check.
        if (mTicketParam.getBottomBitmap() != null) {
            mPrinter.print(EscPosCmd.CMD_ALIGNMENT_CENTER);
            mPrinterUtil.printBitmap(mTicketParam.getBottomBitmap());
            mPrinter.print(mNextLine);
        }

        //尾部广告
        if (configureParm.isPrint(TypeSaleTicketConfigure.TYPE_FOOTER_AD)) {
            mPrinter.print(EscPosCmd.CMD_ALIGNMENT_CENTER);
            mPrinter.print(getBytes(mTicketParam.getFooterAdContent()));
            mPrinter.print(mNextLine);
            mPrinter.print(mNextLine);
        }

        // Five trailing line feeds follow all content.
        mPrinter.print(mNextLine);
        mPrinter.print(mNextLine);
        mPrinter.print(mNextLine);
        mPrinter.print(mNextLine);
        mPrinter.print(mNextLine);
    }

}
