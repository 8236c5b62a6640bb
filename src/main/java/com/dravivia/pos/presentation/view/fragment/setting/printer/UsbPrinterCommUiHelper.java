/*
 * Supplies the USB-specific parts of the printer config page to BasePrinterCommUiHelper: the
 * connection type, the hint texts and a device chooser. The chooser builds a feature string for
 * each USB device now attached, lists them, and stores the chosen one through setCheckedDevice.
 */
package com.dravivia.pos.presentation.view.fragment.setting.printer;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.view.View;

import com.dravivia.pos.domain.model.model.setting.TicketPrinterCfgModel;
import com.dravivia.printer.universal.driver.conn.AutoConnController;
import com.dravivia.printer.universal.driver.conn.UsbConn;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * USB小票打印机配置: 设备为系统列出的USB设备名
 */
public class UsbPrinterCommUiHelper extends BasePrinterCommUiHelper {

    public UsbPrinterCommUiHelper(SupportFragment page, View rootView, TicketPrinterCfgModel cfgModel) {
        super(page, rootView, cfgModel);
    }

    @Override
    protected void showSelectDevice() {
        UsbManager manager = (UsbManager) mPage.getContext().getSystemService(Context.USB_SERVICE);
        // The index passed back by showSelection is a position in this list, so the lambda maps it
        // straight to a feature string.
        List<String> devices = new ArrayList<>();
        // getDeviceList returns a HashMap, so the listing order follows map iteration, not attach
        // order.
        for (UsbDevice device : manager.getDeviceList().values()) {
            devices.add(UsbConn.getUsbDeviceFeature(device));
        }
        SettingPrinterConfigFragment.showSelection(mPage.getContext(), "选择USB打印机", devices, "未找到USB设备",
                index -> setCheckedDevice(devices.get((Integer) index)));
    }

    @Override
    protected String getPrintOpenSwitchHint() {
        return "启用USB打印机";
    }

    @Override
    protected AutoConnController.ConnType getPrinterType() {
        // Marks the configs edited through this helper as USB ticket printer connections.
        return AutoConnController.ConnType.TYPE_USB_TICKET;
    }

    @Override
    protected String getSetupDeviceHint() {
        return "USB设备";
    }
}
