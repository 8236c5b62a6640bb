/*
 * Base for receipt-style tickets. The constructor binds a printer and its formatting helper for
 * the chosen connection type, and print() runs the subclass's printData() once per requested copy,
 * cutting paper between copies. The protected helpers build ticket text by handing layout to
 * mPrinterUtil, which wraps lines and aligns columns for the active printer, so every helper
 * depends on the constructor having matched a known PrinterType. Commodity lists become multi-line
 * strings in one of two forms: a normal-size form with price columns, or a big bold kitchen form
 * with name and count only. getBytes encodes text as GBK for sending.
 */
package com.dravivia.printer.universal.ticket.base;

import android.text.TextUtils;

import com.dravivia.printer.universal.driver.base.BasePrinterUtil;
import com.dravivia.printer.universal.driver.base.IPrintTicket;
import com.dravivia.printer.universal.driver.base.Log;
import com.dravivia.printer.universal.driver.bluetooth.BluetoothPrinter;
import com.dravivia.printer.universal.driver.bluetooth.BluetoothPrinterUtil;
import com.dravivia.printer.universal.driver.net.NetPrinter;
import com.dravivia.printer.universal.driver.net.NetPrinterUtil;
import com.dravivia.printer.universal.driver.serial.SerialPrinter;
import com.dravivia.printer.universal.driver.serial.SerialPrinterUtil;
import com.dravivia.printer.universal.driver.usb.UsbPrinter;
import com.dravivia.printer.universal.driver.usb.UsbPrinterUtil;
import com.dravivia.printer.universal.ticket.param.BasePrintParam;
import com.dravivia.printer.universal.ticket.param.BaseTicketParam;
import com.dravivia.printer.universal.ticket.param.Commodity;
import com.dravivia.printer.universal.ticket.param.TicketConfigureParm;
import com.dravivia.printer.universal.ticket.param.TypeSaleTicketConfigure;
import com.dravivia.printer.universal.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * 基类
 */
public abstract class BaseTicket<T extends BasePrintParam> {

    /**
     * Formatting helper for the active connection. Every text helper and cutPaper go through it,
     * so it is non-null only after the constructor matched one of the four printer types.
     */
    protected BasePrinterUtil mPrinterUtil;
    /**
     * Printer handle for the same connection type as mPrinterUtil; this class only assigns it, and
     * subclasses use it.
     */
    protected IPrintTicket mPrinter;

    protected boolean isContainMember = false; // 打印小票界面是否含有会员信息
    /**
     * Set true by the constructor for Bluetooth printers only; it stays false for the other three
     * types.
     */
    protected boolean isNeedTerminator = false;// 是否要发送结束字节
    /**
     * GBK bytes of a newline, or null if the encoding is unavailable. It is built during field
     * initialization, before the constructor body runs, so getBytes must not depend on fields the
     * constructor sets.
     */
    protected byte[] mNextLine = getBytes("\n");//换行

    /**
     * Ticket data for subclasses; print() reads the copy count from it, so at print time it must
     * be a BaseTicketParam.
     */
    protected T mTicketParam;

    /**
     * Picks a singleton printer and helper pair by comparing the enum by identity. A null or
     * unmatched type leaves both fields null, and later helper calls then throw
     * NullPointerException.
     */
    public BaseTicket(PrinterType printerType, T param) {
        this.mTicketParam = param;

        // 获取打印机
        if (printerType == PrinterType.TYPE_USB) {
            Log.d("Printer", "BaseTicket ### " + "USB小票打印");
            this.mPrinter = UsbPrinter.get();
            this.mPrinterUtil = UsbPrinterUtil.get();
        } else if (printerType == PrinterType.TYPE_SERIAL) {
            Log.d("Printer", "BaseTicket ### " + "串口小票打印");
            this.mPrinter = SerialPrinter.get();
            this.mPrinterUtil = SerialPrinterUtil.get();
        } else if (printerType == PrinterType.TYPE_NETWORK) {
            Log.d("Printer", "BaseTicket ### " + "网络小票打印");
            this.mPrinter = NetPrinter.get();
            this.mPrinterUtil = NetPrinterUtil.get();
        } else if (printerType == PrinterType.TYPE_BLUETOOTH) {
            Log.d("Printer", "BaseTicket ### " + "蓝牙小票打印");
            this.mPrinter = BluetoothPrinter.get();
            this.mPrinterUtil = BluetoothPrinterUtil.get();
            // Bluetooth is the only branch that asks for an end byte.
            this.isNeedTerminator = true;
        }
    }

    /**
     * 小票打印
     */
    public void print() {
        // The cast throws ClassCastException if T is a BasePrintParam that is not a
        // BaseTicketParam.
        int printCount = ((BaseTicketParam) mTicketParam).getPrintCount();
        Log.d("Printer", "BaseTicket ### " + "小票打印张数 mPrintCount = " + printCount);
        // Zero returns early; a negative count also prints nothing, because the loop below does
        // not run.
        if (printCount == 0) {
            return;
        }

        // 循环打印多张小票
        for (int i = 0; i < printCount; i++) {
            Log.d("Printer", "BaseTicket ### " + "小票打印开始");
            printData();// 打印小票
            Log.d("Printer", "BaseTicket ### " + "小票打印结束");

            // 判断是否需要切纸
            if (printCount > 1 // 打印连续两张以上小票
                    && i < printCount - 1) { // 不是最后一张小票
                Log.d("Printer", "BaseTicket ### " + "小票连续打印切纸...");
                mPrinterUtil.cutPaper();// 切纸
            }
        }
    }

    /**
     * 打印小票信息
     */
    protected abstract void printData();

    /**
     * 获取商品一栏数据
     *
     * @param commoditys 商品列表
     * @param parm       打印配置项
     * @return
     */
    protected String getCommodityData(List<Commodity> commoditys, TicketConfigureParm parm) {
        // Non-edit form: no before/after labels and no extra blank line after each item.
        return getCommodityData(commoditys, parm, false);
    }

    /**
     * 获取商品一栏数据
     *
     * @param commoditys  商品列表
     * @param parm        打印配置项
     * @param isEditOrder 是否改单
     * @return
     */
    protected String getCommodityData(List<Commodity> commoditys, TicketConfigureParm parm, boolean isEditOrder) {
        StringBuilder goodsBuilder = new StringBuilder();
        for (Commodity commodity : commoditys) {
            if (isEditOrder) {
                // Status 1 labels the item as the before-change version; any other status is
                // labelled as after-change.
                if (commodity.getModityStatus() == 1) {
                    goodsBuilder.append(mPrinterUtil.getLines("改前：", false, false));
                } else {
                    goodsBuilder.append(mPrinterUtil.getLines("改后：", false, false));
                }
                goodsBuilder.append("\n");
            }
            // 商品行
            goodsBuilder.append(getGoodsLine(commodity.getName(), commodity.getPrice(), commodity.getCount(), commodity.getTotalPrice()));
            // 规格
            if (!TextUtils.isEmpty(commodity.getSpec())) {
                if (commodity.getCommodityType() == 4) {
                    goodsBuilder.append(mPrinterUtil.getLines("规格：" + commodity.getSpec(), false, false));
                    goodsBuilder.append("\n");
                }
            }

            //加料
            Commodity chandiGoods = commodity.getChargingData();
            if (chandiGoods != null) {
                // Only the name and total price of the charging commodity are shown; the price and
                // count columns are passed empty.
                goodsBuilder.append(getGoodsLine(chandiGoods.getName(), "", "", chandiGoods.getTotalPrice()));
            }

            // 商品口味备注
            if (!TextUtils.isEmpty(commodity.getTaste()) && parm != null && parm.isPrint(TypeSaleTicketConfigure.TYPE_TASTE)) {
                goodsBuilder.append(mPrinterUtil.getLines("备注：" + commodity.getTaste(), false, false));
                goodsBuilder.append("\n");
            }
            // A blank line separates items from each other when editing.
            if (isEditOrder) {
                goodsBuilder.append("\n");
            }
        }
        return goodsBuilder.toString();
    }

    /**
     * 获取一行(自动换行)
     *
     * @param line        内容
     * @param isLargeSize 是否是大字体 true:大字体，false:小字体
     * @param isBlodSize  是否是加粗字体 true:大加粗字体，false:小加粗字体
     * @return
     */
    protected String getLine(String line, boolean isLargeSize, boolean isBlodSize) {
        return mPrinterUtil.getLines(line, isLargeSize, isBlodSize);
    }

    /**
     * 获取商品一栏数据（用于厨房单）
     *
     * @param commoditys
     * @param modify
     * @return
     */
    protected String getKitchenCommodityData(List<Commodity> commoditys, boolean modify) {
        if ((commoditys == null) || (commoditys.size() == 0)) {
            return "";
        }
        StringBuilder goodsBuilder = new StringBuilder();
        for (Commodity commodity : commoditys) {
            if (commodity == null) {
                continue;
            }
            if (modify) {
                if (commodity.getModityStatus() == 1) {
                    goodsBuilder.append(mPrinterUtil.getLines("改前：", true, true));
                } else {
                    goodsBuilder.append(mPrinterUtil.getLines("改后：", true, true));
                }
                goodsBuilder.append("\n");
            }
            // Prefixes the serial number and a dot when one is present. For example, serial "3",
            // name "Rice" and count "2" give "3.Rice" and "x2"; with no serial the name stands
            // alone.
            String goodName = TextUtils.isEmpty(commodity.getSerialNumber()) ? "" : commodity.getSerialNumber() + ".";
            goodName += commodity.getName();
            goodsBuilder.append(getGoodsLineWithBigFontSize(goodName, "x" + commodity.getCount()));
            // 规格
            if (!TextUtils.isEmpty(commodity.getSpec())) {
                if (commodity.getCommodityType() == 4) {
                    goodsBuilder.append(mPrinterUtil.getLines("规格：" + commodity.getSpec(), true, true));
                    goodsBuilder.append("\n");
                }
            }
            //加料
            if (!TextUtils.isEmpty(commodity.getCharging())) {
                goodsBuilder.append(mPrinterUtil.getLines("加料：" + commodity.getCharging(), true, true));
                goodsBuilder.append("\n");
            }
            // 商品口味备注
            if (!TextUtils.isEmpty(commodity.getTaste())) {
                goodsBuilder.append(mPrinterUtil.getLines("备注：" + commodity.getTaste(), true, true));
                goodsBuilder.append("\n");
            }
            if (modify) {
                goodsBuilder.append("\n");
            }
        }
        return goodsBuilder.toString();
    }

    /**
     * 空行
     *
     * @return
     */
    protected String getNextLine() {
        return "\n";
    }

    /**
     * 获取自动换行的大字体字符串
     *
     * @param context 字符串
     * @return
     */
    public String getAutoChangeLineForBigSize(String context) {
        return mPrinterUtil.getLines(context, true, true);
    }

    /**
     * 获取自动换行的小字体字符串
     *
     * @param context 字符串
     * @return
     */
    public String getAutoChangeLineForSmallSize(String context) {
        return mPrinterUtil.getLines(context, false, false);
    }


    /**
     * 拼接左右两侧的文字
     * 如左边为：一二三四是90
     * 右边为：￥500
     * 总匹配一行为小字：一二三四是90                     ￥500
     * 总匹配一行为大字：一二三          ￥500
     *
     * @param leftStr  左侧的字符串
     * @param rightStr 右侧的字符串
     * @return
     */
    protected String getLineForLeftAndRight(String leftStr, String rightStr) {
        // Both sides pass through StringUtil.toSafeString before the printer helper pads them into
        // one line; the line width comes from that helper.
        String left = StringUtil.toSafeString(leftStr);
        String right = StringUtil.toSafeString(rightStr);
        return mPrinterUtil.getLineForLeftAndRight(left, right);
    }

    /**
     * 拼接左右两侧的文字（右侧文字靠最右侧排列）
     *
     * @param leftStr
     * @param rightStr
     * @return
     */
    protected String getLineForLeftAndRightFull(String leftStr, String rightStr) {
        String left = StringUtil.toSafeString(leftStr);
        String right = StringUtil.toSafeString(rightStr);
        return mPrinterUtil.getLineForLeftAndRightFull(left, right);

    }

    /**
     * 拼接左右两侧的文字
     *
     * @param leftStr
     * @param rightStr
     * @return
     */
    protected String getLineForLeft(String leftStr, String rightStr) {
        // Plain concatenation with no padding or width handling, and null or empty parts are
        // dropped. For example, "Total:" and null give "Total:\n".
        return (TextUtils.isEmpty(leftStr) ? "" : leftStr) + (TextUtils.isEmpty(rightStr) ? "" : rightStr) + "\n";
    }

    /**
     * 拼接左右两侧的文字（大字体）
     *
     * @param leftStr
     * @param rightStr
     * @return
     */
    protected String getLineForLeftAndRightWithBigFontSize(String leftStr, String rightStr) {
        String left = StringUtil.toSafeString(leftStr);
        String right = StringUtil.toSafeString(rightStr);
        return mPrinterUtil.getLineForLeftAndRightWithBigFontSize(left, right);

    }

    /**
     * 获取商品行信息
     *
     * @param commodityName 商品名称
     * @param price         商品单价
     * @param num           商品数量
     * @param totalPrice    商品总价
     * @return
     */
    protected String getGoodsLine(String commodityName, String price, String num, String totalPrice) {
        // Every column goes through StringUtil.toSafeString first; column widths and wrapping come
        // from the printer helper.
        return mPrinterUtil.getGoodsLine(StringUtil.toSafeString(commodityName), StringUtil.toSafeString(price), StringUtil.toSafeString(num), StringUtil.toSafeString(totalPrice));
    }

    /**
     * 获取商品行信息（大字体）
     *
     * @param commodityName 商品名称
     * @param num           商品数量
     * @return
     */
    protected String getGoodsLineWithBigFontSize(String commodityName, String num) {
        return mPrinterUtil.getGoodsLineWithBigFontSize(StringUtil.toSafeString(commodityName), StringUtil.toSafeString(num));
    }

    /**
     * 获取打印数据的byte数组
     *
     * @param str 打印的字符串
     * @return
     */
    protected byte[] getBytes(String str) {
        // GBK is the byte encoding sent to the printer. On UnsupportedEncodingException the trace
        // is printed and null is returned, so callers get null rather than an exception; a null
        // str throws NullPointerException.
        try {
            return str.getBytes("gbk");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    protected String formatPhoneNumber(String number) {
        // Masks only 11-character values: the first three and last four characters stay and the
        // middle four become three asterisks, so "13812345678" gives "138***5678". Any other
        // length, an empty string or null is returned unchanged.
        if (!TextUtils.isEmpty(number) && number.length() == 11) {
            StringBuffer sb = new StringBuffer();
            sb.append(number.substring(0, 3)).append("***").append(number.substring(7, 11)).toString();
            number = sb.toString();
        }
        return number;
    }

}
