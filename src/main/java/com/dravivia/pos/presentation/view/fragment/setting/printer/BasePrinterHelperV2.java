/*
 * Validates the printer settings entered on a settings screen, turns them into a DevConnFeature,
 * stores them as a TicketPrinterCfgModel, and runs a test print. Subclasses supply the UI helper,
 * the device string and the config being edited. getFeature builds the feature that saveDeviceCfg
 * and testPrinter then take. saveDeviceCfg inserts when getCfgModel returns null, updates
 * otherwise, and then posts a SmallTicketSetEvent. getConnType maps the integer port codes that
 * getFeature checks to the SDK's ConnType values.
 */
package com.dravivia.pos.presentation.view.fragment.setting.printer;

import android.text.TextUtils;

import com.blankj.utilcode.util.RegexUtils;
import com.orhanobut.logger.Logger;
import com.dravivia.common.android.common.utils.SafeUtil;
import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.pos.data.disk.db.dao.PrinterConfigDao;
import com.dravivia.pos.domain.model.model.setting.TicketPrintCountModel;
import com.dravivia.pos.domain.model.model.setting.TicketPrinterCfgModel;
import com.dravivia.pos.main.events.SmallTicketSetEvent;
import com.dravivia.printer.universal.WtPrinterSdk;
import com.dravivia.printer.universal.driver.conn.AutoConnController.ConnType;
import com.dravivia.printer.universal.driver.conn.ConnectCallback;
import com.dravivia.printer.universal.driver.conn.DevConnFeature;
import com.dravivia.printer.universal.ticket.param.TestTicketParam;

import de.greenrobot.event.EventBus;

public abstract class BasePrinterHelperV2 {

    /**
     * Returns null after showing a toast whenever a required field is missing, so callers must
     * check for null before saving or testing. Every port type needs a printer name and a non-zero
     * paper width. After that, network (3, TYPE_NETWORK in getConnType) needs a well-formed IP,
     * serial (2) needs a device and a non-zero baud rate, and all other codes need only a device
     * string.
     */
    public DevConnFeature getFeature(int portType) {
        PrinterCommUiHelperV2 printCommUiHelperV2 = getPrinterCommUiHelper();
        // A missing UI helper returns null without a toast.
        if (printCommUiHelperV2 == null) {
            return null;
        }
        if (TextUtils.isEmpty(printCommUiHelperV2.getPrinterName())) {
            ToastCommom.ToastShow("请设置打印机名称");
            return null;
        }
        if (printCommUiHelperV2.getPaperWidthSpec() == 0) {
            ToastCommom.ToastShow("请设置小票打印宽度");
            return null;
        }
        String deviceStr = getDeviceFeatureStr();
        int baudrate = getSerialBaudrate();
        if (portType == 3) {
            if (TextUtils.isEmpty(deviceStr)) {
                ToastCommom.ToastShow("请填写IP地址");
                return null;
            }
            if (!RegexUtils.isIP(deviceStr)) {
                ToastCommom.ToastShow("IP地址格式不正确");
                return null;
            }
        } else if (portType == 2) {
            if (TextUtils.isEmpty(deviceStr)) {
                ToastCommom.ToastShow("请选择打印设备");
                return null;
            }
            // The base getSerialBaudrate returns 0, so serial setup can only pass this check in a
            // subclass that overrides it.
            if (baudrate == 0) {
                ToastCommom.ToastShow("请选择波特率");
                return null;
            }
        } else {
            if (TextUtils.isEmpty(deviceStr)) {
                ToastCommom.ToastShow("请选择打印设备");
                return null;
            }
        }
        DevConnFeature feature = new DevConnFeature();
        feature.setId(printCommUiHelperV2.getConfigurationId());
        feature.setName(printCommUiHelperV2.getPrinterName());
        feature.setSpec(printCommUiHelperV2.getPaperWidthSpec());
        feature.setType(portType);
        // A Bluetooth device string carries the device feature and its baud rate joined by "&&&&".
        // The first part becomes the feature and the second is parsed as the baud rate, so
        // getSerialBaudrate is not used for this type.
        if (portType == 5) {//蓝牙
            String[] arrays = deviceStr.split("&&&&");
            feature.setFeatrue(arrays[0]);
            feature.setBaudrate(SafeUtil.toInt(arrays[1]));
        } else {
            feature.setFeatrue(deviceStr);
            feature.setBaudrate(baudrate);
        }
        return feature;
    }

    public abstract PrinterCommUiHelperV2 getPrinterCommUiHelper();

    public abstract String getDeviceFeatureStr();

    /**
     * Returns the stored config being edited, or null for a new printer. saveDeviceCfg uses this
     * to choose between insert and update and to carry over cfgType.
     */
    public abstract TicketPrinterCfgModel getCfgModel();

    /**
     * 获取波特率
     */
    public int getSerialBaudrate() {
        // Default when a screen has no baud rate; getFeature rejects port type 2 while this stays
        // 0.
        return 0;
    }

    /**
     * 保存配置信息
     *
     * @param isRelationMoneyBox 是否绑定钱箱
     */
    public void saveDeviceCfg(DevConnFeature feature, boolean isRelationMoneyBox) {
        // Returns without saving or posting the event if the UI helper, the feature or the
        // print-count model is null.
        PrinterCommUiHelperV2 printerCommUiHelperV2 = getPrinterCommUiHelper();
        if (printerCommUiHelperV2 == null) {
            return;
        }
        TicketPrinterCfgModel model = new TicketPrinterCfgModel();
        if (feature == null) {
            return;
        }
        TicketPrintCountModel ticketPrintCountModel = printerCommUiHelperV2.getTicketPrintCountModel();
        if (ticketPrintCountModel == null) {
            return;
        }
        // The count model and the config share the feature's id, which getFeature took from the UI
        // helper's configuration id.
        ticketPrintCountModel.setId(feature.getId());
        model.setCfgId(feature.getId());
        model.setDevConnFeature(feature);
        int ticketPointType = printerCommUiHelperV2.getTicketPointType();
        // For point type 1, the network, return, handover, member recharge and prepayment counts
        // are forced to 0. As a result, PrintConfigurationHelper.isPrint never counts this printer
        // for those ticket types.
        if (ticketPointType == 1) {
            ticketPrintCountModel.setNetworkOrderCount(0);
            ticketPrintCountModel.setReturnOrderCount(0);
            ticketPrintCountModel.setHandoverCount(0);
            ticketPrintCountModel.setMemberRechargeCount(0);
            ticketPrintCountModel.setPrePaymentCount(0);
        }
        model.setPrintCountModel(ticketPrintCountModel);
        model.setRelationMoneyBox(isRelationMoneyBox);
        //当选择打印点为厨房打印机时才能选择打印商品
        model.setTicketPointType(ticketPointType);
        int kitchenPrintType = printerCommUiHelperV2.getTicketKitchenPrintType();
        // Point type 0 always stores kitchen print type 0; other point types keep the UI choice.
        model.setTicketkitchenPrintType(ticketPointType == 0 ? 0 : kitchenPrintType);
        model.setPrintCommodityType(printerCommUiHelperV2.getPrintCommodityType());
        // The stored status is inverted: switch on stores 0, off stores 1.
        model.setOpenStatus(printerCommUiHelperV2.getConfigurationOpenSwitchStatus() ? 0 : 1);
        Logger.d("打印机配置信息 TicketPrinterCfgModel = " + model);
        TicketPrinterCfgModel cfgModel = getCfgModel();
        // A new config gets cfgType 0, and an update keeps the existing cfgType so editing does
        // not reset it.
        if (cfgModel == null) {
            model.setCfgType(0);
            PrinterConfigDao.insert(model);
        } else {
            model.setCfgType(cfgModel.getCfgType());
            PrinterConfigDao.update(model);
        }
        EventBus.getDefault().post(new SmallTicketSetEvent(1));
    }

    /**
     * Connects and prints on a new thread, so the caller returns at once. The result arrives only
     * through the callback, and on a connection error the SDK message is shown as a toast.
     */
    public static void testPrinter(final ConnType testType, final boolean isRelationMoneyBox, final DevConnFeature testFeature) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                WtPrinterSdk.getDefault().connectDevice(testType, testFeature, new ConnectCallback() {
                    @Override
                    public void onConnSuccess() {
                        TestTicketParam param = TestTicketParam.make();
                        // For devices that SerialPrinterHandler.isBLE reports as BLE, opening the
                        // cash drawer is passed inside the print parameters. Otherwise openBox is
                        // sent as a separate command before printing.
                        if (SerialPrinterHandler.isBLE(testType, testFeature)) {
                            param.setOpenBox(isRelationMoneyBox);
                            param.setPrintTicket(true);
                            param.setCutPaper(true);
                            WtPrinterSdk.getDefault().print(testFeature, param);
                        } else {
                            if (isRelationMoneyBox) {
                                WtPrinterSdk.getDefault().openBox(testType.getType());
                            }
                            // Only classic Bluetooth sets the print-ticket and cut-paper flags
                            // here; other types print with the flags TestTicketParam.make()
                            // leaves.
                            if (testType == ConnType.TYPE_BLUETOOTH) {
                                param.setPrintTicket(true);
                                param.setCutPaper(true);
                            }
                            WtPrinterSdk.getDefault().print(testFeature, param);
                        }
                    }

                    @Override
                    public void onConnError(int errorCode, String message) {
                        Logger.t("testPrinter").d("蓝牙打印机连接失败 ### code = " + errorCode + "  message = " + message);
                        ToastCommom.ToastShow(message);
                    }
                });
            }
        }).start();
    }

    /**
     * Returns null for any code outside 1 to 5, such as 0 or 6.
     */
    public static ConnType getConnType(int currType) {
        ConnType testType = null;
        switch (currType) {
            case 1:
                testType = ConnType.TYPE_USB_TICKET;
                break;
            case 2:
                testType = ConnType.TYPE_SERIAL;
                break;
            case 3:
                testType = ConnType.TYPE_NETWORK;
                break;
            case 4:
                testType = ConnType.TYPE_USB_LABEL;
                break;
            case 5:
                testType = ConnType.TYPE_BLUETOOTH;
                break;
        }
        return testType;
    }

}
