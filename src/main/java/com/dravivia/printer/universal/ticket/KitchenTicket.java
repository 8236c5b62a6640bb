/*
 * Builds a kitchen ticket by sending ESC/POS commands and text to mPrinter in one pass through
 * printData. It prints a large centred title chosen from the ticket type, then a left-aligned
 * block of order fields, the commodity list, an optional reason and a print-time line. Most of the
 * body is collected in one StringBuilder with inline string font commands and sent as a single
 * byte write, so the font changes inside it take effect in the order they were appended.
 */
package com.dravivia.printer.universal.ticket;

import android.text.TextUtils;

import com.dravivia.printer.universal.driver.usb.EscPosCmd;
import com.dravivia.printer.universal.ticket.base.BaseTicket;
import com.dravivia.printer.universal.ticket.base.PrinterType;
import com.dravivia.printer.universal.ticket.param.KitchenTicketParam;

public class KitchenTicket extends BaseTicket<KitchenTicketParam> {

    public KitchenTicket(PrinterType printerType, KitchenTicketParam ticketParam) {
        super(printerType, ticketParam);
    }

    @Override
    protected void printData() {
        // The buffer-clear command is sent twice before any content. The big font and centre
        // alignment that follow apply only to the title, until the normal size is set again below.
        mPrinter.print(EscPosCmd.CMD_CLEAN_BUFFER);
        mPrinter.print(EscPosCmd.CMD_CLEAN_BUFFER);
        mPrinter.print(EscPosCmd.CMD_FONT_SIZE_BIG);
        mPrinter.print(EscPosCmd.CMD_ALIGNMENT_CENTER);

        int type = mTicketParam.getType();
        // A type outside 1 to 7 matches no case, so the title stays empty and only the empty
        // string and a line feed are passed to the printer.
        String topTitle = "";

        switch (type) {
            case 1:
                topTitle = "点单";
                break;
            case 2:
                topTitle = "加单";
                break;
            case 3:
                topTitle = "退单";
                break;
            case 4:
                topTitle = "撤单";
                break;
            case 5:
                topTitle = "转台";
                break;
            case 6:
                topTitle = "结账单";
                break;
            case 7:
                topTitle = "改单";
                break;
        }

        mPrinter.print(getBytes(topTitle));
        mPrinter.print(mNextLine);

        mPrinter.print(EscPosCmd.CMD_FONT_SIZE_NORMAL);
        mPrinter.print(mNextLine);

        StringBuilder topSb = new StringBuilder();
        topSb.append(EscPosCmd.STR_CMD_FONT_SIZE_MEDIUM());
        topSb.append(EscPosCmd.STR_CMD_ALIGNMENT_LEFT());
        // Each header field is skipped when null or empty, so a ticket with none of them goes
        // straight to the commodity block.
        if (!TextUtils.isEmpty(mTicketParam.getDeskNumber())) {
            topSb.append(getLineForLeft("桌台：", mTicketParam.getDeskNumber()));
        }
        if (!TextUtils.isEmpty(mTicketParam.getOrderNo())) {
            topSb.append(getLineForLeft("订单号：", mTicketParam.getOrderNo()));
        }
        if (!TextUtils.isEmpty(mTicketParam.getOrderType())) {
            topSb.append(getLineForLeft("订单类型：", mTicketParam.getOrderType()));
        }
        if (!TextUtils.isEmpty(mTicketParam.getNumber())) {
            topSb.append(getLineForLeft("号码牌：", mTicketParam.getNumber()));
        }
        if (!TextUtils.isEmpty(mTicketParam.getOrderRemark())) {
            topSb.append(getLineForLeft("整单备注：", mTicketParam.getOrderRemark()));
        }
        Integer dinnerType = mTicketParam.getDinnerType();
        // dinnerType is optional: null omits the line, 0 selects the first label, and any other
        // value, such as 1 or 2, selects the second.
        if (dinnerType != null) {
            String type_text = "";
            if (dinnerType == 0) {
                type_text = "堂食";
            } else {
                type_text = "打包";
            }
            topSb.append(getLineForLeft("就餐方式：", type_text));
        }
        if (!TextUtils.isEmpty(mTicketParam.getTakeMealsNumber())) {
            topSb.append(getLineForLeft("取餐号：", mTicketParam.getTakeMealsNumber()));
        }

        // The font goes back to normal before the separating line feed, then switches to big so
        // the commodity rows print large.
        topSb.append(EscPosCmd.STR_CMD_FONT_SIZE_NORMAL());

        topSb.append("\n");
        topSb.append(EscPosCmd.STR_CMD_FONT_SIZE_BIG());
        // type 7 marks a changed order
        topSb.append(getKitchenCommodityData(mTicketParam.getCommodities(),
                type == 7));
        // types 3 and 4 (refund / revoke) print the reason
        if (type == 3 || type == 4) {
            topSb.append("\n");
            // The reason is prefixed with its label and passed through
            // getAutoChangeLineForBigSize, so it is laid out for the big font width.
            String reason = "原因：" + mTicketParam.getRefundReason();
            topSb.append(getAutoChangeLineForBigSize(reason));
        }
        topSb.append(EscPosCmd.STR_CMD_FONT_SIZE_NORMAL());

        // The print-time line takes its value from getSettleDate and is always appended, so topSb
        // is never empty here and the isEmpty check below always passes.
        topSb.append("\n\n").append(EscPosCmd.STR_CMD_FONT_SIZE_MEDIUM()).append(getLineForLeft("打印时间：", mTicketParam.getSettleDate()));

        if (!TextUtils.isEmpty(topSb)) {
            mPrinter.print(EscPosCmd.CMD_ALIGNMENT_LEFT);
            mPrinter.print(getBytes(topSb.toString()));
            mPrinter.print(mNextLine);
        }

        // Three trailing line feeds advance the paper past the last printed line.
        mPrinter.print(mNextLine);
        mPrinter.print(mNextLine);
        mPrinter.print(mNextLine);
    }
}
