/*
 * Prints a member recharge receipt on mPrinter. Shop name, header and footer text are gated by the
 * TicketConfigureParm taken from the ticket parameters, and optional top and bottom bitmaps are
 * sent through mPrinterUtil. The recharge details are collected into one StringBuilder of
 * left-and-right lines and written centred in a single byte write. Sections print in a fixed
 * top-to-bottom order, because each print call writes straight to the printer in sequence.
 */
package com.dravivia.printer.universal.ticket;

import android.text.TextUtils;

import com.dravivia.printer.universal.driver.usb.EscPosCmd;
import com.dravivia.printer.universal.ticket.base.BaseTicket;
import com.dravivia.printer.universal.ticket.base.PrinterType;
import com.dravivia.printer.universal.ticket.param.MemberRechargeTicketParam;
import com.dravivia.printer.universal.ticket.param.TicketConfigureParm;
import com.dravivia.printer.universal.ticket.param.TypeSaleTicketConfigure;

public class MemberRechargeTicket extends BaseTicket<MemberRechargeTicketParam> {


    public MemberRechargeTicket(PrinterType printerType, MemberRechargeTicketParam ticketParam) {
        super(printerType, ticketParam);
    }

    @Override
    protected void printData() {
        // configureParm is read once and checked for each optional section, so the same settings
        // decide the shop name, header, gift amount and footer.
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

        // A bitmap prints only when present; a null top bitmap skips both the image and its line
        // feed.
        if (mTicketParam.getTopBitmap() != null) {
            mPrinter.print(EscPosCmd.CMD_ALIGNMENT_CENTER);
            mPrinterUtil.printBitmap(mTicketParam.getTopBitmap());
            mPrinter.print(mNextLine);
        }

        StringBuilder topSb = new StringBuilder();
        // The leading line feed separates the details from the content above it. Because it is
        // appended first, topSb is never empty and the isEmpty check below always passes.
        topSb.append("\n");
        topSb.append(getLineForLeftAndRight("结算时间：", mTicketParam.getSettleDate()));
        topSb.append(getLineForLeftAndRight("结算方式：", mTicketParam.getPayTpye()));
        topSb.append(getLineForLeftAndRight("会员手机：", mTicketParam.getMemberPhone()));
        topSb.append(getLineForLeftAndRight("充值金额：", mTicketParam.getRechargeAmount()));
        // The gift amount is the only detail line controlled by configuration; the other five
        // detail lines always print.
        if (configureParm.isPrint(TypeSaleTicketConfigure.TYPE_MEMBER_RECHARGE_GIVE_AMOUNT)) {
            topSb.append(getLineForLeftAndRight("赠送金额：", mTicketParam.getGiveAmount()));
        }
        topSb.append(getLineForLeftAndRight("储值总额：", mTicketParam.getStoredValueTatalAmount()));
        if (!TextUtils.isEmpty(topSb)) {
            mPrinter.print(EscPosCmd.CMD_ALIGNMENT_CENTER);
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

        // Five trailing line feeds advance the paper past the last printed line.
        mPrinter.print(mNextLine);
        mPrinter.print(mNextLine);
        mPrinter.print(mNextLine);
        mPrinter.print(mNextLine);
        mPrinter.print(mNextLine);
    }
}
