/*
 * Drives a USB label printer through one shared link. It connects, lists USB devices, and turns a
 * LabelParam into a single TSC command string, encoded as Big5 or GBK and written to the link. The
 * command sets the size, the gap or black-mark paper, the direction and a cleared buffer. It then
 * places each template element as a barcode or as wrapped text lines, and ends with the copy
 * count. Connection state lives in UsbLabelLink, so bindUsbPrinter and relase drop whatever
 * connection was open.
 */
package com.dravivia.printer.universal.driver;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.text.TextUtils;

import com.dravivia.printer.universal.WtPrinterSdk;
import com.dravivia.printer.universal.driver.base.DeviceConfigModel;
import com.dravivia.printer.universal.driver.base.Log;
import com.dravivia.printer.universal.driver.base.OnFindDeviceResult;
import com.dravivia.printer.universal.driver.conn.DevConnFeature;
import com.dravivia.printer.universal.driver.conn.UsbConn;
import com.dravivia.printer.universal.label.TextAutoChangeLineHandler;
import com.dravivia.printer.universal.ticket.param.LabelParam;
import com.dravivia.printer.universal.view.LabelAttr;
import com.dravivia.printer.universal.view.SubLabelItem;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;

import standin.printer.link.UsbLabelLink;

/**
 * USB标签打印机(TSC指令): 按标签模板的元素把LabelParam排成TSC指令，文字超出标签宽度时自动换行
 */
public class PrinterController {

    private static final String TAG = "PrinterController";

    public void connect(DevConnFeature feature) throws IOException {
        // The feature string picks the device to open; a failed open becomes an IOException.
        if (!UsbLabelLink.get().open(feature.getFeatrue())) {
            throw new IOException("标签打印设备不存在");
        }
    }

    /**
     * 系统列出的USB设备
     */
    public void findDevices(OnFindDeviceResult<UsbDevice> result) {
        UsbManager manager = (UsbManager) WtPrinterSdk.mContext.getSystemService(Context.USB_SERVICE);
        // Copies the values of the system's device map into a list; an empty list means no USB
        // device is attached.
        result.onResult(new ArrayList<>(manager.getDeviceList().values()));
    }

    /**
     * 准备USB标签打印: 断开上次的连接
     */
    public void bindUsbPrinter() {
        UsbLabelLink.get().close();
    }

    /**
     * 连接所选的USB标签打印机
     */
    public void setDeviceConfig(DeviceConfigModel config) {
        // The result goes to the config's callback, not an exception; a failed open reports code
        // -1.
        if (UsbLabelLink.get().open(UsbConn.getUsbDeviceFeature(config.getUsbDevice()))) {
            config.getConnectCallBack().onConnSuccess();
        } else {
            config.getConnectCallBack().onConnError(-1, "标签打印设备不存在");
        }
    }

    /**
     * 释放USB标签打印机
     */
    public void relase() {
        UsbLabelLink.get().close();
    }

    public void print(LabelParam param) {
        // A count of 0 or less, or no template items, sends nothing.
        if (param.getPrintCount() <= 0 || param.getLableItemInfo() == null) {
            return;
        }
        String cmd = getTscCommand(param);
        Log.d(TAG, "标签打印指令 ### " + cmd);
        // 台版设备使用繁体字库
        Charset charset = Charset.forName(param.isTaiBanDevice() ? "Big5" : "GBK");
        // A false write means nothing reached the printer; it is only logged, not reported to the
        // caller.
        if (!UsbLabelLink.get().write(cmd.getBytes(charset))) {
            Log.e(TAG, "标签打印机未连接，数据未发送");
        }
    }

    private String getTscCommand(LabelParam param) {
        // The font is paired with the charset chosen in print: TST24.BF2 with Big5, TSS24.BF2 with
        // GBK.
        String font = param.isTaiBanDevice() ? "TST24.BF2" : "TSS24.BF2";
        StringBuilder cmd = new StringBuilder();
        cmd.append("SIZE ").append(param.getLabelWidth()).append(" mm,").append(param.getLabelHeight()).append(" mm\r\n");
        // 纸张类型：0 间隙纸，1 黑标纸
        cmd.append(param.getPaperType() == 1 ? "BLINE " : "GAP ").append(param.getLabelGap()).append(" mm,0 mm\r\n");
        // Only 180 flips the label; any other direction value prints as 0.
        cmd.append("DIRECTION ").append(param.getDirection() == 180 ? 1 : 0).append("\r\n");
        cmd.append("CLS\r\n");
        for (SubLabelItem item : param.getLableItemInfo()) {
            LabelAttr attr = LabelAttr.of(item.getId());
            // An id that maps to no attribute prints as fixed text, using the item's own name.
            String value = attr == null ? item.getName() : getValue(param, attr);
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            // Barcodes print as Code 128 at the item's position with the param's barcode height,
            // and never get the title prefix.
            if (attr == LabelAttr.GOOD_BARCODE) {
                cmd.append("BARCODE ").append(item.getX()).append(',').append(item.getY()).append(",\"128\",")
                        .append(param.getBarcodeHeight()).append(",1,0,2,2,\"").append(value).append("\"\r\n");
                continue;
            }
            // The title prefix goes only on attribute values, never on fixed text.
            if (attr != null && param.isPrintTitle()) {
                value = attr.getTitle() + value;
            }
            int offsetY = TextAutoChangeLineHandler.getChangeLineOffsetY(param.getPrinterDpi(), item.getFontSize());
            int y = item.getY();
            // Wrapped lines step down by offsetY from the item's y. With y 40 and offsetY 30,
            // three lines land at 40, 70 and 100. Empty lines are skipped without advancing y.
            for (String line : TextAutoChangeLineHandler.changeLine(value, item.getFontSize(), param.getLabelWidth(), item.getX(), param.getPrinterDpi())) {
                if (line.isEmpty()) {
                    continue;
                }
                // Double quotes in the text become the TSC escape \["] so they do not close the
                // quoted string.
                cmd.append("TEXT ").append(item.getX()).append(',').append(y).append(",\"").append(font).append("\",0,")
                        .append(item.getFontSize()).append(',').append(item.getFontSize()).append(",\"").append(line.replace("\"", "\\[\"]")).append("\"\r\n");
                y += offsetY;
            }
        }
        // One set, with the copy count taken from the param.
        cmd.append("PRINT 1,").append(param.getPrintCount()).append("\r\n");
        return cmd.toString();
    }

    private String getValue(LabelParam param, LabelAttr attr) {
        switch (attr) {
            case SHOP_NAME:
                return param.getShopName();
            case GOOD_NAME:
                return param.getGoodName();
            case GOOD_CHANDI:
                return param.getGoodChandi();
            case GOOD_UNIT:
                return param.getGoodUnit();
            case GOOD_SPEC:
                return param.getGoodSpec();
            case GOOD_CLASS:
                return param.getGoodClass();
            case GOOD_BARCODE:
                return param.getGoodBarcode();
            case GOOD_SELL_PRICE:
                return param.getGoodSellPrice();
            case GOOD_MEMBER_PRICE:
                return param.getGoodMemberPrice();
            case GOOD_SUPPLIER:
                return param.getGoodSupplier();
            case NUMBER_CARD:
                return param.getNumberCard();
            case REMARKS:
                return param.getRemarks();
            case CHARGING:
                return param.getCharging();
            case GOOD_COUNT:
                return param.getGoodCount();
            default:
                // Any attribute not listed above falls through to the total amount.
                return param.getGoodTotalAmount();
        }
    }
}
