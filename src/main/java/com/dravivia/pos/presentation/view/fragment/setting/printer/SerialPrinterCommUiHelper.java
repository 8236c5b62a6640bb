/*
 * Form helper for serial printers. The device picker scans /dev for serial port names, and a
 * second picker chooses a baud rate from a fixed list. The chosen baud text becomes the int that
 * the base helper saves.
 */
package com.dravivia.pos.presentation.view.fragment.setting.printer;

import android.view.View;

import com.dravivia.common.android.common.utils.SafeUtil;
import com.dravivia.pos.domain.model.model.setting.TicketPrinterCfgModel;
import com.dravivia.printer.universal.driver.conn.AutoConnController;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 串口打印机配置: 设备为串口设备文件 (/dev/ttyS*, ttyUSB*, ttyACM*), 另选波特率
 */
public class SerialPrinterCommUiHelper extends BasePrinterCommUiHelper {

    private static final List<String> BAUDRATES = Arrays.asList("9600", "19200", "38400", "57600", "115200");

    public SerialPrinterCommUiHelper(SupportFragment page, View rootView, TicketPrinterCfgModel cfgModel) {
        super(page, rootView, cfgModel);
    }

    @Override
    protected int getSerialBaudrate() {
        // The chosen baud text is converted with SafeUtil.toInt, so "115200" becomes 115200.
        return SafeUtil.toInt(getCheckedDeviceExtraInfo());
    }

    @Override
    protected void showSelectDevice() {
        // The pattern needs a numeric suffix, so ttyS0 and ttyUSB1 match but a bare ttyS does not.
        // list() returns null if /dev cannot be listed, and that case is treated as no ports.
        String[] names = new File("/dev").list((dir, name) -> name.matches("tty(S|USB|ACM)\\d+"));
        List<String> ports = new ArrayList<>();
        for (String name : names == null ? new String[0] : names) {
            ports.add("/dev/" + name);
        }
        // Sorting compares strings, so /dev/ttyS10 comes before /dev/ttyS2.
        Collections.sort(ports);
        SettingPrinterConfigFragment.showSelection(mPage.getContext(), "选择串口", ports, "未找到串口设备",
                index -> setCheckedDevice(ports.get((Integer) index)));
    }

    @Override
    protected void showSelectDeviceExtra() {
        // The empty hint never shows, because the fixed baud list always has entries.
        SettingPrinterConfigFragment.showSelection(mPage.getContext(), "选择波特率", BAUDRATES, "",
                index -> setCheckedDeviceExtra(BAUDRATES.get((Integer) index)));
    }

    @Override
    protected String getPrintOpenSwitchHint() {
        return "启用串口打印机";
    }

    @Override
    protected AutoConnController.ConnType getPrinterType() {
        return AutoConnController.ConnType.TYPE_SERIAL;
    }

    @Override
    protected String getSetupDeviceHint() {
        return "串口";
    }

    @Override
    protected String getSetupDeviceExtraHint() {
        return "波特率";
    }
}
