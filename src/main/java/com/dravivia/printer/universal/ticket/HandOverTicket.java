/*
 * Prints a shift handover ticket. It clears the buffer and prints an optional centred shop name.
 * It then builds one centred text block of label/value lines covering order counts, amounts,
 * member recharges, payment methods, returns and work times, followed by an optional thanks text
 * and trailing line feeds. Each line is gated by configureParm.isPrint with a
 * TypeHandOverTicketConfigure key. Values come straight from the param getters, except mobile pay,
 * which combines six amounts. Newlines appended unconditionally split the block into groups, so
 * the order of the appends fixes the printed layout.
 */
package com.dravivia.printer.universal.ticket;

import android.text.TextUtils;

import com.dravivia.printer.universal.driver.usb.EscPosCmd;
import com.dravivia.printer.universal.ticket.base.BaseTicket;
import com.dravivia.printer.universal.ticket.base.PrinterType;
import com.dravivia.printer.universal.ticket.param.HandOverTicketParam;
import com.dravivia.printer.universal.ticket.param.TicketConfigureParm;
import com.dravivia.printer.universal.ticket.param.TypeHandOverTicketConfigure;
import com.dravivia.printer.universal.util.ArithmeticUtils;

public class HandOverTicket extends BaseTicket<HandOverTicketParam> {

    public HandOverTicket(PrinterType printerType, HandOverTicketParam ticketParam) {
        super(printerType, ticketParam);
    }

    @Override
    protected void printData() {

        // The configure param is used without a null check for every line, so the ticket param
        // must carry one.
        TicketConfigureParm configureParm = mTicketParam.getConfigureParam();

        //初始化打印机：清除打印缓冲区数据
        mPrinter.print(EscPosCmd.CMD_CLEAN_BUFFER);
        mPrinter.print(EscPosCmd.CMD_CLEAN_BUFFER);

        //店铺名称打印
        if (configureParm.isPrint(TypeHandOverTicketConfigure.TYPE_SHOP_NAME)) {
            mPrinter.print(EscPosCmd.CMD_ALIGNMENT_CENTER);
            mPrinter.print(getBytes(mTicketParam.getShopName()));
            mPrinter.print(mNextLine);
            mPrinter.print(mNextLine);
        }

        StringBuilder handOverTicketInfoBuilder = new StringBuilder();
        // Because of this leading newline the block is never empty, so it is printed below even if
        // every line is disabled.
        handOverTicketInfoBuilder.append("\n");

        if (configureParm.isPrint(TypeHandOverTicketConfigure.TYPE_CASHIER)) {
            handOverTicketInfoBuilder.append(getLineForLeftAndRight("收银员：", mTicketParam.getCashierName()));
        }

        if (configureParm.isPrint(TypeHandOverTicketConfigure.TYPE_ORDER_NUMBER)) {
            handOverTicketInfoBuilder.append(getLineForLeftAndRight("销售单数：", mTicketParam.getOrderNumber()));
        }

        if (configureParm.isPrint(TypeHandOverTicketConfigure.TYPE_ORDER_TOTAL_AMOUNT)) {
            handOverTicketInfoBuilder.append(
                    getLineForLeftAndRight("应收金额：", mTicketParam.getOrderTotalAmount()));
        }

        if (configureParm.isPrint(TypeHandOverTicketConfigure.TYPE_YOUHUI_AMOUNT)) {
            handOverTicketInfoBuilder.append(
                    getLineForLeftAndRight("优惠金额：", mTicketParam.getPreferentialAmount()));
        }

        if (configureParm.isPrint(TypeHandOverTicketConfigure.TYPE_SHISHOU_AMOUNT)) {
            handOverTicketInfoBuilder.append(
                    getLineForLeftAndRight("实收金额：", mTicketParam.getRealReceiveAmount()));
        }

        // Group separators are appended unconditionally, so a group whose lines are all disabled
        // still leaves a blank line.
        handOverTicketInfoBuilder.append("\n");

        if (configureParm.isPrint(TypeHandOverTicketConfigure.TYPE_MEMBER_RECHARGE_ORDER_COUNT)) {
            handOverTicketInfoBuilder.append(
                    getLineForLeftAndRight("充值单数：", mTicketParam.getRechargeCount()));
        }

        if (configureParm.isPrint(TypeHandOverTicketConfigure.TYPE_MEMBER_RECHARGE_AMOUNT)) {
            handOverTicketInfoBuilder.append(
                    getLineForLeftAndRight("充值金额：", mTicketParam.getRechargeTotalAmount()));
        }

        if (configureParm.isPrint(TypeHandOverTicketConfigure.TYPE_MEMBER_RECHARGE_GIVE_AMOUNT)) {
            handOverTicketInfoBuilder.append(
                    getLineForLeftAndRight("赠送金额：", mTicketParam.getRechargeGiveAmount()));
        }

        if (configureParm.isPrint(TypeHandOverTicketConfigure.TYPE_RESERVE_AMOUNT)) {
            handOverTicketInfoBuilder.append(
                    getLineForLeftAndRight("备用金：", mTicketParam.getReserveAmount()));
        }

        handOverTicketInfoBuilder.append("\n");

        if (configureParm.isPrint(TypeHandOverTicketConfigure.TYPE_CASH_PAY_AMOUNT)) {
            handOverTicketInfoBuilder.append(
                    getLineForLeftAndRight("现金支付：", mTicketParam.getCashPayAmount()));
        }

        if (configureParm.isPrint(TypeHandOverTicketConfigure.TYPE_STORE_VALUE_PAY_AMOUNT)) {
            handOverTicketInfoBuilder.append(
                    getLineForLeftAndRight("储值支付：", mTicketParam.getStoredValuePayAmount()));
        }

        if (configureParm.isPrint(TypeHandOverTicketConfigure.TYPE_SIGN_BILL_PAY_AMOUNT)) {
            handOverTicketInfoBuilder.append(
                    getLineForLeftAndRight("签单金额：", mTicketParam.getSignBillPayAmount()));
        }

        if (configureParm.isPrint(TypeHandOverTicketConfigure.TYPE_CARD_PAY_AMOUNT)) {
            handOverTicketInfoBuilder.append(
                    getLineForLeftAndRight("刷卡支付：", mTicketParam.getCardPayAmount()));
        }

        if (configureParm.isPrint(TypeHandOverTicketConfigure.TYPE_MOBILE_PAY_AMOUNT)) {
            // Mobile pay nests five ArithmeticUtils.add calls over six amounts. It starts with
            // getPhoneWeChatPayAmount and getPhoneAliPayAmount, then adds
            // getMobilePayPersonalAmount, getFaceWeChatPayAmount, getFaceAliPayAmount and
            // getTakeOutPaidAmount in that order. Each intermediate result is turned back into a
            // String with toString before the next call, and the outermost result is converted the
            // same way for the line.
            handOverTicketInfoBuilder.append(
                    getLineForLeftAndRight("手机支付：",
                            ArithmeticUtils.add(ArithmeticUtils.add(ArithmeticUtils.add(ArithmeticUtils.add(ArithmeticUtils.add(mTicketParam.getPhoneWeChatPayAmount(),
                                    mTicketParam.getPhoneAliPayAmount()).toString(),
                                    mTicketParam.getMobilePayPersonalAmount()).toString(),
                                    mTicketParam.getFaceWeChatPayAmount()).toString(),
                                    mTicketParam.getFaceAliPayAmount()).toString(),
                                    mTicketParam.getTakeOutPaidAmount()).toString()));
        }

        handOverTicketInfoBuilder.append("\n");

        if (configureParm.isPrint(TypeHandOverTicketConfigure.TYPE_RETURN_GOODS_COUNT)) {
            handOverTicketInfoBuilder.append(
                    getLineForLeftAndRight("退货单数：", mTicketParam.getReturnOrderNumber()));
        }

        if (configureParm.isPrint(TypeHandOverTicketConfigure.TYPE_RETURN_GOODS_AMOUNT)) {
            handOverTicketInfoBuilder.append(
                    getLineForLeftAndRight("退货金额：", mTicketParam.getReturnOrderTotalAmount()));
        }

        handOverTicketInfoBuilder.append("\n");

        if (configureParm.isPrint(TypeHandOverTicketConfigure.TYPE_START_WORK_TIME)) {
            handOverTicketInfoBuilder.append(
                    getLineForLeftAndRight("上班时间：", mTicketParam.getGoToWorkTime()));
        }

        if (configureParm.isPrint(TypeHandOverTicketConfigure.TYPE_HAND_OVER_TIME)) {
            handOverTicketInfoBuilder.append(
                    getLineForLeftAndRight("交接时间：", mTicketParam.getHandOverTime()));
        }

        if (!TextUtils.isEmpty(handOverTicketInfoBuilder)) {
            // The block is sent centred in a single print call, so every label/value line shares
            // that alignment.
            mPrinter.print(EscPosCmd.CMD_ALIGNMENT_CENTER);
            mPrinter.print(getBytes(handOverTicketInfoBuilder.toString()));
            mPrinter.print(mNextLine);
        }

        // The thanks text needs both a non-empty value and its configuration key. It gets one line
        // feed before it and two after it.
        if (!TextUtils.isEmpty(mTicketParam.getThanksText())
                && configureParm.isPrint((TypeHandOverTicketConfigure.TYPE_THANK_TEXT))) {
            mPrinter.print(mNextLine);
            mPrinter.print(EscPosCmd.CMD_ALIGNMENT_CENTER);
            mPrinter.print(getBytes(mTicketParam.getThanksText()));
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
