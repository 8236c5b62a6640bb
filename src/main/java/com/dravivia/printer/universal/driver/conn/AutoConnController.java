/*
 * Connects a printer for a chosen connection type and reports the outcome to the callback before
 * autoConn returns. TYPE_USB_LABEL goes to this controller's own PrinterController. Each other
 * type is mapped by getTicketPrinter to a printer singleton, whose connect opens its link or
 * socket. A missing type or configuration becomes ERROR_NO_FEATURE, and a caught IOException
 * becomes ERROR_CONNECT_FAIL. onConnSuccess is called only after connect returns normally.
 */
package com.dravivia.printer.universal.driver.conn;

import android.content.Context;

import com.dravivia.printer.universal.driver.PrinterController;
import com.dravivia.printer.universal.driver.base.BasePrinter;
import com.dravivia.printer.universal.driver.base.Log;
import com.dravivia.printer.universal.driver.bluetooth.BluetoothPrinter;
import com.dravivia.printer.universal.driver.net.NetPrinter;
import com.dravivia.printer.universal.driver.serial.SerialPrinter;
import com.dravivia.printer.universal.driver.usb.UsbPrinter;

import java.io.IOException;

/**
 * 按连接类型连接打印机，结果同步回调
 */
public class AutoConnController {

    private static final String TAG = "AutoConnController";

    /**
     * 连接类型，type与DevConnFeature.type一致
     */
    public enum ConnType {
        /**
         * The numbers match DevConnFeature type values, for example 5 for Bluetooth, but autoConn
         * uses the enum argument and never compares it with feature.getType().
         */
        TYPE_USB_TICKET(1),
        TYPE_SERIAL(2),
        TYPE_NETWORK(3),
        TYPE_USB_LABEL(4),
        TYPE_BLUETOOTH(5);

        private final int type;

        ConnType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * Each AutoConnController creates its own PrinterController for label connections, while
     * ticket printers come from static singletons.
     */
    private final PrinterController mPrinterController;

    /**
     * 连接都经由设备链路，不需要上下文
     */
    public AutoConnController(Context context) {
        mPrinterController = new PrinterController();
    }

    public PrinterController getPrinterController() {
        return mPrinterController;
    }

    public void autoConn(ConnType connType, DevConnFeature feature, ConnectCallback callback) {
        // The callback must be non-null because it is called even on this early exit.
        if (connType == null || feature == null) {
            callback.onConnError(ConnectCallback.ERROR_NO_FEATURE, "打印机未配置");
            return;
        }
        try {
            // Label printers are not among the ticket singletons, and getTicketPrinter returns
            // null for this type, so it has to be routed here.
            if (connType == ConnType.TYPE_USB_LABEL) {
                mPrinterController.connect(feature);
            } else {
                // For the types that reach this branch, getTicketPrinter never returns null, since
                // each of the four remaining constants has a case. Only IOException is caught; any
                // other exception from connect propagates without a callback.
                getTicketPrinter(connType).connect(feature);
            }
        } catch (IOException e) {
            Log.e(TAG, connType + " 连接失败 " + e.getMessage());
            callback.onConnError(ConnectCallback.ERROR_CONNECT_FAIL, "打印机连接失败：" + e.getMessage());
            return;
        }
        // Reached only when connect returned without throwing, which for the link printers means
        // the link opened and for NetPrinter means the socket connected.
        callback.onConnSuccess();
    }

    /**
     * 小票打印机，标签类型返回null
     */
    public static BasePrinter getTicketPrinter(ConnType connType) {
        // A null connType makes the switch throw NullPointerException; autoConn checks for null
        // before calling.
        switch (connType) {
            case TYPE_USB_TICKET:
                return UsbPrinter.get();
            case TYPE_SERIAL:
                return SerialPrinter.get();
            case TYPE_NETWORK:
                return NetPrinter.get();
            case TYPE_BLUETOOTH:
                return BluetoothPrinter.get();
            default:
                return null;
        }
    }
}
