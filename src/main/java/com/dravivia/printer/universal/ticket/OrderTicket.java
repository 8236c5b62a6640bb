/*
 * Prints a sales receipt by sending ESC/POS commands and encoded text to the printer held by
 * BaseTicket, section by section in a fixed top-to-bottom order. Most sections are switched on or
 * off by flags in the ticket's configuration parameter. Some sections are gated only by whether
 * their value is non-empty, and a few need both. The order-detail lines are gathered into one
 * StringBuilder and sent as a single left-aligned block. Optional JSON in the "other field" adds a
 * customer-copy footer, a generated barcode image and one line per extra key.
 */
package com.dravivia.printer.universal.ticket;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.printsdk.cmd.PrintCmd;
import com.dravivia.print.R;
import com.dravivia.printer.universal.WtPrinterSdk;
import com.dravivia.printer.universal.driver.usb.EscPosCmd;
import com.dravivia.printer.universal.ticket.base.BaseTicket;
import com.dravivia.printer.universal.ticket.base.PrinterType;
import com.dravivia.printer.universal.ticket.param.OrderTicketParam;
import com.dravivia.printer.universal.ticket.param.TicketConfigureParm;
import com.dravivia.printer.universal.ticket.param.TypeSaleTicketConfigure;
import com.dravivia.printer.universal.util.BarcodeUtil;
import com.dravivia.printer.universal.util.BitmapUtil;

import java.util.Iterator;
import java.util.Map;

/**
 * Ticket for a completed sale; the only behaviour it adds to BaseTicket is the printData layout
 * below.
 */
public class OrderTicket extends BaseTicket<OrderTicketParam> {

    public OrderTicket(PrinterType printerType, OrderTicketParam ticketParam) {
        super(printerType, ticketParam);
    }

    @Override
    protected void printData() {
        TicketConfigureParm configureParam = mTicketParam.getConfigureParam();
        // The buffer-clear command is sent twice before anything else, so every receipt starts
        // from the same printer state.
        mPrinter.print(EscPosCmd.CMD_CLEAN_BUFFER);
        mPrinter.print(EscPosCmd.CMD_CLEAN_BUFFER);

        // The top image is printed before the shop name, centered and followed by two line feeds;
        // a null bitmap skips it with no gap.
        if (mTicketParam.getTopBitmap() != null) {
            mPrinter.print(EscPosCmd.CMD_ALIGNMENT_CENTER);
            mPrinterUtil.printBitmap(mTicketParam.getTopBitmap());
            mPrinter.print(mNextLine);
            mPrinter.print(mNextLine);
        }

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
        //订单部分
        StringBuilder orderBuilder = new StringBuilder();
        // The builder starts with a newline, so the order block is set off by a blank line from
        // the header above it, and the builder is never empty.
        orderBuilder.append("\n");
        //订单号
        if (configureParam.isPrint(TypeSaleTicketConfigure.TYPE_ORDER_NO)) {
            orderBuilder.append(getLineForLeftAndRight("订单号：", mTicketParam.getOrderNo()));
        }
        //结算时间
        if (configureParam.isPrint(TypeSaleTicketConfigure.TYPE_SETTLE_TIME)) {
            orderBuilder.append(getLineForLeftAndRight("结算时间：", mTicketParam.getSettleDate()));
        }
        //结算方式
        if (configureParam.isPrint(TypeSaleTicketConfigure.TYPE_SETTLE_TYPE)) {
            orderBuilder.append(getLineForLeftAndRight("结算方式：", mTicketParam.getSettleType()));
        }
        //签单人
        if (configureParam.isPrint(TypeSaleTicketConfigure.TYPE_SIGN_BILL_PERSON)) {
            // The signer line needs both the configuration flag and a non-empty name; an enabled
            // flag with no signer prints nothing.
            if (!TextUtils.isEmpty(mTicketParam.getSignBillPerson())) {
                orderBuilder.append(getLineForLeftAndRight("签单人：", mTicketParam.getSignBillPerson()));
            }
        }
        //桌台编码
        if (configureParam.isPrint(TypeSaleTicketConfigure.TYPE_DESK_NO)) {
            // The desk line and the dine-in/takeaway line depend on the desk flag and a non-empty
            // desk number; without a desk, the dinner type is not printed even when set.
            if (!TextUtils.isEmpty(mTicketParam.getDeskNumber())) {
                orderBuilder.append(getLineForLeftAndRight("桌台：", mTicketParam.getDeskNumber()));
                if (mTicketParam.getDinnerType() != null) {
                    // Only 0 maps to "堂食" (dine-in); any other non-null value, such as 1 or 2,
                    // prints "打包" (takeaway).
                    String dinnerType = mTicketParam.getDinnerType() == 0 ? "堂食" : "打包";
                    orderBuilder.append(getLineForLeftAndRight("就餐方式：", dinnerType));
                }
            }
        }
        //号码牌
        if (!TextUtils.isEmpty(mTicketParam.getNumber())) {
            orderBuilder.append(getLineForLeftAndRight("号码牌：", mTicketParam.getNumber()));
        }
        //取餐号
        if (!TextUtils.isEmpty(mTicketParam.getTakeMealsNumber())) {
            orderBuilder.append(getLineForLeftAndRight("取餐号：", mTicketParam.getTakeMealsNumber()));
        }
        //商品信息
        if (configureParam.isPrint(TypeSaleTicketConfigure.TYPE_GOODS_INFO)) {
            // The goods table is a line from getNextLine, a four-column header row (name, unit
            // price, quantity, subtotal), then the commodity rows built with the same
            // configuration, then a newline.
            orderBuilder.append(getNextLine());
            orderBuilder.append(getGoodsLine("商品名", "单价", "数量", "小计"));
            orderBuilder.append(getCommodityData(mTicketParam.getCommodities(), configureParam));
            orderBuilder.append("\n");
        }
        //应收金额
        if (configureParam.isPrint(TypeSaleTicketConfigure.TYPE_YINGSHOU_AMOUNT)) {
            orderBuilder.append(getLineForLeftAndRight("应收金额：", mTicketParam.getShouldReceiveAmount()));
        }
        //优惠金额
        if (configureParam.isPrint(TypeSaleTicketConfigure.TYPE_YOUHUI_AMOUNT)) {
            orderBuilder.append(getLineForLeftAndRight("优惠总计：", mTicketParam.getPreferentialAmount()));
        }
        //实收金额
        if (configureParam.isPrint(TypeSaleTicketConfigure.TYPE_SHISHOU_AMOUNT)) {
            orderBuilder.append(getLineForLeftAndRight("实收金额：", mTicketParam.getActualReceiveAmount()));
        }
        //收款金额
        if (configureParam.isPrint(TypeSaleTicketConfigure.TYPE_SHOUKUAN_AMOUNT)) {
            orderBuilder.append(getLineForLeftAndRight("收款金额：", mTicketParam.getRecevieAmount()));
        }
        //找零金额
        if (configureParam.isPrint(TypeSaleTicketConfigure.TYPE_ZHAOLING_AMOUNT)) {
            orderBuilder.append(getLineForLeftAndRight("找零金额：", mTicketParam.getChangeAmount()));
        }

        //会员部分
        if (!TextUtils.isEmpty(mTicketParam.getMemberPhone())) {
            orderBuilder.append("\n");
            //会员手机
            if (configureParam.isPrint(TypeSaleTicketConfigure.TYPE_MEMBER_PHONE)) {
                orderBuilder.append(getLineForLeftAndRight("会员手机：", formatPhoneNumber(mTicketParam.getMemberPhone())));
            }
            //会员获取积分
            if (configureParam.isPrint(TypeSaleTicketConfigure.TYPE_GET_POINT)) {
                orderBuilder.append(getLineForLeftAndRight("获取积分：", mTicketParam.getMemberGetPoint()));
            }
            //会员抵扣积分
            if (configureParam.isPrint(TypeSaleTicketConfigure.TYPE_DEDUCITON_POINT)) {
                orderBuilder.append(getLineForLeftAndRight("抵扣积分：", mTicketParam.getMemberDeductionPoint()));
            }
            //积分余额
            if (configureParam.isPrint(TypeSaleTicketConfigure.TYPE_POINT_BALANCE)) {
                orderBuilder.append(getLineForLeftAndRight("积分余额：", mTicketParam.getMemberPointBalance()));
            }
            //储值余额
            if (configureParam.isPrint(TypeSaleTicketConfigure.TYPE_STROE_VALUE_BALANCE)) {
                orderBuilder.append(getLineForLeftAndRight("储值余额：", mTicketParam.getMemberStoreValueBalance()));
            }
        }
        //备注
        if (!TextUtils.isEmpty(mTicketParam.getOrderRemark())) {
            orderBuilder.append("\n");
            // The remark is gated only by being non-empty and goes through
            // getAutoChangeLineForSmallSize instead of the label/value formatter used for the
            // other fields.
            orderBuilder.append(getAutoChangeLineForSmallSize("备注信息：" + mTicketParam.getOrderRemark()));
        }

        // The builder already holds the leading newline, so this condition is true on every call
        // and the left-aligned block is always sent.
        if (!TextUtils.isEmpty(orderBuilder)) {
            mPrinter.print(EscPosCmd.CMD_ALIGNMENT_LEFT);
            mPrinter.print(getBytes(orderBuilder.toString()));
            mPrinter.print(mNextLine);
        }
        //尾部广告
        if (configureParam.isPrint(TypeSaleTicketConfigure.TYPE_FOOTER_AD)) {
            mPrinter.print(EscPosCmd.CMD_ALIGNMENT_CENTER);
            mPrinter.print(getBytes(mTicketParam.getFooterAdContent()));
            mPrinter.print(mNextLine);
            mPrinter.print(mNextLine);
        }

        if (mTicketParam.getBottomBitmap() != null) {
            mPrinter.print(EscPosCmd.CMD_ALIGNMENT_CENTER);
            mPrinterUtil.printBitmap(mTicketParam.getBottomBitmap());
            mPrinter.print(mNextLine);
            mPrinter.print(mNextLine);
        }
        //第三方自定义参数
        String otherField = mTicketParam.getOtherField();
        // The customer-copy footer, barcode and custom lines all depend on a non-empty otherField;
        // with an empty one, printing goes straight to the trailing line feeds.
        if (!TextUtils.isEmpty(otherField)) {
            mPrinter.print(EscPosCmd.CMD_ALIGNMENT_CENTER);
            mPrinter.print(getBytes(WtPrinterSdk.mContext.getResources().getString(R.string.printer_txt_customer_copy)));
            mPrinter.print(mNextLine);
            mPrinter.print(mNextLine);
            // Only the thanks line uses the medium font; the size is switched back to normal
            // before the barcode text and custom lines are printed.
            mPrinter.print(EscPosCmd.CMD_FONT_SIZE_MEDIUM);
            mPrinter.print(getBytes(WtPrinterSdk.mContext.getResources().getString(R.string.printer_txt_customer_thanks)));
            mPrinter.print(mNextLine);
            mPrinter.print(mNextLine);
            mPrinter.print(EscPosCmd.CMD_FONT_SIZE_NORMAL);

            // otherField is read as a JSON object whose keys are printed as labels and whose
            // values are printed as text.
            JSONObject jsonObject = JSON.parseObject(otherField);
            //打印条形码
            String barcode = jsonObject.getString("barcode");
            if (!TextUtils.isEmpty(barcode)) {
                // The barcode is rendered as a 400 by 50 bitmap. The actual width and height are
                // read back from that bitmap for PrintDiskImagefile. The raw barcode string is
                // then printed centered beneath it.
                Bitmap barcodeBitmap = BarcodeUtil.creatBarcode(barcode, 400, 50);
                int[] data = BitmapUtil.getBitmapParamsData(barcodeBitmap);
                int width = barcodeBitmap.getWidth();
                int height = barcodeBitmap.getHeight();
                mPrinter.print(PrintCmd.PrintDiskImagefile(data, width, height));
                mPrinter.print(EscPosCmd.CMD_ALIGNMENT_CENTER);
                mPrinter.print(mNextLine);
                mPrinter.print(getBytes(barcode));
                mPrinter.print(mNextLine);
                mPrinter.print(mNextLine);
            }
            //打印自定义内容
            Iterator<Map.Entry<String, Object>> iterator = jsonObject.entrySet().iterator();
            // Center alignment from the earlier commands is still in effect here, so each custom
            // key/value line is sent through getLineForLeftAndRight without a new alignment
            // command.
            while (iterator.hasNext()) {
                Map.Entry<String, Object> next = iterator.next();
                // The "barcode" key is skipped because it was already printed as an image. Every
                // other value is printed in its string form.
                if (!"barcode".equals(next.getKey())) {
                    mPrinter.print(getBytes(getLineForLeftAndRight(next.getKey(), jsonObject.getString(next.getKey()))));
                }
            }
        }

        // Four line feeds end every receipt, whatever sections were printed, so the paper advances
        // past the last line.
        mPrinter.print(mNextLine);
        mPrinter.print(mNextLine);
        mPrinter.print(mNextLine);
        mPrinter.print(mNextLine);
    }
}
