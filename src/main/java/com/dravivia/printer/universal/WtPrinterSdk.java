/*
 * Holds one shared SDK instance with the application context, the toast and logger adapters, and
 * an auto-connect controller, and routes connect and print requests through them. initialise must
 * run first, because connectDevice and print use the controller it creates and PrinterController
 * reads the static context. Label params go straight to the label printer. For ticket params, the
 * connection type is mapped to a printer type and the paper width is set on that type's layout
 * helper. The cash box is then opened, the ticket printed and the paper cut, in that order, as the
 * param's flags allow.
 */
package com.dravivia.printer.universal;

import android.content.Context;

import com.dravivia.printer.universal.driver.base.BasePrinter;
import com.dravivia.printer.universal.driver.base.BasePrinterUtil;
import com.dravivia.printer.universal.driver.base.Log;
import com.dravivia.printer.universal.driver.bluetooth.BluetoothPrinterUtil;
import com.dravivia.printer.universal.driver.conn.AutoConnController;
import com.dravivia.printer.universal.driver.conn.AutoConnController.ConnType;
import com.dravivia.printer.universal.driver.conn.ConnectCallback;
import com.dravivia.printer.universal.driver.conn.DevConnFeature;
import com.dravivia.printer.universal.driver.net.NetPrinterUtil;
import com.dravivia.printer.universal.driver.serial.SerialPrinterUtil;
import com.dravivia.printer.universal.driver.usb.EscPosCmd;
import com.dravivia.printer.universal.driver.usb.UsbPrinterUtil;
import com.dravivia.printer.universal.ticket.DeskOrderTicket;
import com.dravivia.printer.universal.ticket.HandOverTicket;
import com.dravivia.printer.universal.ticket.KitchenTicket;
import com.dravivia.printer.universal.ticket.MemberRechargeTicket;
import com.dravivia.printer.universal.ticket.OnLineOrderTicket;
import com.dravivia.printer.universal.ticket.OrderTicket;
import com.dravivia.printer.universal.ticket.ReturnOrderTicket;
import com.dravivia.printer.universal.ticket.TestTicket;
import com.dravivia.printer.universal.ticket.base.BaseTicket;
import com.dravivia.printer.universal.ticket.base.PrinterType;
import com.dravivia.printer.universal.ticket.param.BasePrintParam;
import com.dravivia.printer.universal.ticket.param.BaseTicketParam;
import com.dravivia.printer.universal.ticket.param.DeskMakeOrderTicketParam;
import com.dravivia.printer.universal.ticket.param.HandOverTicketParam;
import com.dravivia.printer.universal.ticket.param.KitchenTicketParam;
import com.dravivia.printer.universal.ticket.param.LabelParam;
import com.dravivia.printer.universal.ticket.param.MemberRechargeTicketParam;
import com.dravivia.printer.universal.ticket.param.OnLineOrderTicketParam;
import com.dravivia.printer.universal.ticket.param.OrderTicketParam;
import com.dravivia.printer.universal.ticket.param.ReturnOrderTicketParam;
import com.dravivia.printer.universal.ticket.param.TestTicketParam;

/**
 * 打印SDK入口: 保存应用上下文和提示、日志适配器；连接打印机，按打印参数的类型打印对应的小票或标签，开钱箱，切纸。
 * 打印机类型取连接配置的type: 1 USB小票 2 串口 3 网络 4 USB标签 5 蓝牙
 */
public class WtPrinterSdk {

    private static final String TAG = "WtPrinterSdk";

    /**
     * Public and static so driver code such as PrinterController.findDevices can reach system
     * services; it holds the application context, not an activity.
     */
    public static Context mContext;

    /**
     * Created eagerly; every caller of getDefault shares it, along with the adapters and the
     * controller set on it.
     */
    private static final WtPrinterSdk DEFAULT = new WtPrinterSdk();

    private IToastAdapter mToastAdapter;
    private ILoggerAdapter mLoggerAdapter;
    /**
     * Null until initialise runs; connectDevice and both branches of print dereference it.
     */
    private AutoConnController mAutoConnController;

    public interface IToastAdapter {
        void toast(String msg);
    }

    public interface ILoggerAdapter {
        void logd(String tag, String msg);

        void loge(String tag, String msg);
    }

    public static WtPrinterSdk getDefault() {
        return DEFAULT;
    }

    public void initialise(Context context) {
        // Using the application context keeps the static field from holding on to an activity.
        mContext = context.getApplicationContext();
        mAutoConnController = new AutoConnController(mContext);
    }

    public void setIToastAdapter(IToastAdapter adapter) {
        mToastAdapter = adapter;
    }

    public void setILoggerAdapter(ILoggerAdapter adapter) {
        mLoggerAdapter = adapter;
    }

    public ILoggerAdapter getLoggerAdapter() {
        return mLoggerAdapter;
    }

    /**
     * 连接打印机，结果同步回调
     */
    public void connectDevice(ConnType connType, DevConnFeature feature, ConnectCallback callback) {
        mAutoConnController.autoConn(connType, feature, callback);
    }

    /**
     * 打印: 标签参数交给标签打印机；小票参数按其类型选择小票，按参数的开关先开钱箱、再打印、最后切纸
     */
    public void print(DevConnFeature feature, BasePrintParam param) {
        // Null input is logged and ignored rather than thrown, so the caller gets no error back.
        if (feature == null || param == null) {
            Log.e(TAG, "打印参数为空 feature = " + feature + " param = " + param);
            return;
        }
        // Checked before the printer type, so a label param goes to the label printer whatever
        // type the feature carries, including 4.
        if (param instanceof LabelParam) {
            mAutoConnController.getPrinterController().print((LabelParam) param);
            return;
        }
        PrinterType printerType = getPrinterType(feature.getType());
        // Type 4 and unknown types map to null, so ticket params on them are logged and dropped. A
        // param that is neither a label nor a ticket param is dropped the same way.
        if (printerType == null || !(param instanceof BaseTicketParam)) {
            Log.e(TAG, "不支持的打印 type = " + feature.getType() + " param = " + param.getClass().getSimpleName());
            return;
        }
        // The width is set on that type's layout helper before the ticket is built, so a spec of
        // 80 lays out 48 columns and any other spec 32.
        getPrinterUtil(printerType).setPaperSpec(feature.getSpec());
        BaseTicketParam ticketParam = (BaseTicketParam) param;
        if (ticketParam.isOpenBox()) {
            openBox(feature.getType());
        }
        if (ticketParam.isPrintTicket()) {
            // An unrecognised ticket param class yields null and nothing prints, but the box and
            // cut steps still follow their flags.
            BaseTicket<?> ticket = createTicket(printerType, ticketParam);
            if (ticket != null) {
                ticket.print();
            }
        }
        if (ticketParam.isCutPaper()) {
            cutPaper(feature.getType());
        }
    }

    /**
     * 开钱箱(钱箱接在小票打印机上)
     */
    public void openBox(int type) {
        // The cash box hangs on the ticket printer, so the ESC/POS open-box command goes to the
        // printer for the matching connection type; with no match, nothing is sent.
        BasePrinter printer = getTicketPrinter(type);
        if (printer != null) {
            printer.print(EscPosCmd.CMD_OPEN_BOX);
        }
    }

    /**
     * 切纸
     */
    public void cutPaper(int type) {
        PrinterType printerType = getPrinterType(type);
        if (printerType != null) {
            // Unmapped types such as 4 make this a no-op.
            getPrinterUtil(printerType).cutPaper();
        }
    }

    /**
     * Each param class maps to its own ticket class; the order of the instanceof checks matters
     * only if one param class extends another.
     */
    private static BaseTicket<?> createTicket(PrinterType type, BaseTicketParam param) {
        if (param instanceof OrderTicketParam) {
            return new OrderTicket(type, (OrderTicketParam) param);
        } else if (param instanceof KitchenTicketParam) {
            return new KitchenTicket(type, (KitchenTicketParam) param);
        } else if (param instanceof DeskMakeOrderTicketParam) {
            return new DeskOrderTicket(type, (DeskMakeOrderTicketParam) param);
        } else if (param instanceof OnLineOrderTicketParam) {
            return new OnLineOrderTicket(type, (OnLineOrderTicketParam) param);
        } else if (param instanceof ReturnOrderTicketParam) {
            return new ReturnOrderTicket(type, (ReturnOrderTicketParam) param);
        } else if (param instanceof HandOverTicketParam) {
            return new HandOverTicket(type, (HandOverTicketParam) param);
        } else if (param instanceof MemberRechargeTicketParam) {
            return new MemberRechargeTicket(type, (MemberRechargeTicketParam) param);
        } else if (param instanceof TestTicketParam) {
            return new TestTicket(type, (TestTicketParam) param);
        }
        return null;
    }

    private static BasePrinter getTicketPrinter(int type) {
        // Linear search of the connection enum by its numeric type; returns null when no entry has
        // that type.
        for (ConnType connType : ConnType.values()) {
            if (connType.getType() == type) {
                return AutoConnController.getTicketPrinter(connType);
            }
        }
        return null;
    }

    private static PrinterType getPrinterType(int type) {
        // Codes follow the class comment; 4 and any other code return null.
        switch (type) {
            case 1:
                return PrinterType.TYPE_USB;
            case 2:
                return PrinterType.TYPE_SERIAL;
            case 3:
                return PrinterType.TYPE_NETWORK;
            case 5:
                return PrinterType.TYPE_BLUETOOTH;
            default:
                return null;
        }
    }

    private static BasePrinterUtil getPrinterUtil(PrinterType type) {
        switch (type) {
            case TYPE_USB:
                return UsbPrinterUtil.get();
            case TYPE_SERIAL:
                return SerialPrinterUtil.get();
            case TYPE_NETWORK:
                return NetPrinterUtil.get();
            default:
                // getPrinterType yields only four values, so only TYPE_BLUETOOTH reaches the
                // default branch.
                return BluetoothPrinterUtil.get();
        }
    }
}
