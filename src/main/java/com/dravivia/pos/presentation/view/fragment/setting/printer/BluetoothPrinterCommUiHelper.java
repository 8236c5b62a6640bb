/*
 * Form helper for Bluetooth printers. The device picker lists paired devices as "name  address".
 * Choosing one stores the address as the checked device and remembers the device's Bluetooth type.
 * The saved string joins the two with "&&&&". When editing, the type is read back from the
 * config's baud rate field.
 */
package com.dravivia.pos.presentation.view.fragment.setting.printer;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dravivia.pos.domain.model.model.setting.TicketPrinterCfgModel;
import com.dravivia.printer.universal.driver.conn.AutoConnController;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 蓝牙打印机配置: 设备为已配对蓝牙设备的地址。保存的设备串为 "地址&&&&设备类型",
 * 设备类型 (BluetoothDevice.getType) 存于配置的波特率, 区分经典蓝牙与低功耗蓝牙
 */
public class BluetoothPrinterCommUiHelper extends BasePrinterCommUiHelper {

    //所选设备的蓝牙类型
    private int mDeviceType;

    public BluetoothPrinterCommUiHelper(SupportFragment page, View rootView, TicketPrinterCfgModel cfgModel) {
        super(page, rootView, cfgModel);
        // A new printer starts at type 0 until a device is picked. An edited printer reuses the
        // stored value, so a saved baud rate of 2 restores type 2.
        mDeviceType = cfgModel == null ? 0 : cfgModel.getDevConnFeature().getBaudrate();
    }

    @Override
    protected String getDeviceFeatureStr() {
        String address = getCheckedDeviceInfo();
        // With no device picked the result is an empty string, not a bare "&&&&type". Otherwise it
        // is the address, the separator and the type, such as "<address>&&&&1".
        return address.isEmpty() ? "" : address + "&&&&" + mDeviceType;
    }

    @Override
    protected void showSelectDevice() {
        Context context = mPage.getContext();
        //Android 12起读取已配对设备需蓝牙连接权限: 先申请, 授予后再点选择
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mPage.requireActivity(), new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 0);
            return;
        }
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        List<BluetoothDevice> devices = new ArrayList<>();
        // Without an adapter the list stays empty, so showSelection only shows the
        // no-paired-devices toast.
        if (adapter != null) {
            devices.addAll(adapter.getBondedDevices());
        }
        List<String> names = new ArrayList<>();
        for (BluetoothDevice device : devices) {
            names.add(device.getName() + "  " + device.getAddress());
        }
        SettingPrinterConfigFragment.showSelection(context, "选择已配对的蓝牙打印机", names, "没有已配对的蓝牙设备", index -> {
            // The picker returns a list index, and it lines up with devices because names was
            // built from that list in the same order.
            BluetoothDevice device = devices.get((Integer) index);
            mDeviceType = device.getType();
            setCheckedDevice(device.getAddress());
        });
    }

    @Override
    protected String getPrintOpenSwitchHint() {
        return "启用蓝牙打印机";
    }

    @Override
    protected AutoConnController.ConnType getPrinterType() {
        return AutoConnController.ConnType.TYPE_BLUETOOTH;
    }

    @Override
    protected String getSetupDeviceHint() {
        return "蓝牙设备";
    }
}
