/*
 * Form helper for network printers. The device is an IP address typed freely into a text dialog.
 * The rest of the form behaves as in the base helper.
 */
package com.dravivia.pos.presentation.view.fragment.setting.printer;

import android.view.View;

import com.dravivia.pos.domain.model.model.setting.TicketPrinterCfgModel;
import com.dravivia.pos.presentation.view.dialog.setting.TicketAdTextDialog;
import com.dravivia.printer.universal.driver.conn.AutoConnController;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 网络打印机配置: 设备为打印机的IP地址 (端口见 NetPrinter)
 */
public class NetPrinterCommUiHelper extends BasePrinterCommUiHelper {

    public NetPrinterCommUiHelper(SupportFragment page, View rootView, TicketPrinterCfgModel cfgModel) {
        super(page, rootView, cfgModel);
    }

    @Override
    protected void showSelectDevice() {
        // The dialog opens with the current address and passes the entered text directly to
        // setCheckedDevice.
        new TicketAdTextDialog(mPage.getContext(), 15, this::setCheckedDevice).setInputContent(getCheckedDeviceInfo()).show();
    }

    @Override
    protected String getPrintOpenSwitchHint() {
        return "启用网络打印机";
    }

    @Override
    protected AutoConnController.ConnType getPrinterType() {
        return AutoConnController.ConnType.TYPE_NETWORK;
    }

    @Override
    protected String getSetupDeviceHint() {
        return "IP地址";
    }
}
