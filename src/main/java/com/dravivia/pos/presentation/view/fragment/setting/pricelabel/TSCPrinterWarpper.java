package com.dravivia.pos.presentation.view.fragment.setting.pricelabel;

import android.content.Context;

import com.blankj.utilcode.util.SPUtils;

/**
 * TSC 标签打印机的机型: 台湾版 (繁体字库) 与否，保存在 SharedPreferences。
 * 机型只能从连接的打印机读出; 这里没有可读的设备 (标签打印机是设备链路的替身)，保存的机型不变，默认为非台湾版。
 */
public class TSCPrinterWarpper {

    private static final String KEY = "label_printer_taiban";

    public TSCPrinterWarpper(Context context) {
    }

    public boolean isTaibanTscDevice() {
        return SPUtils.getInstance().getBoolean(KEY, false);
    }

    public void setConnectStatus(boolean connected) {
    }

    /**
     * 连接成功后读取打印机机型 (设备替身: 无可读内容)
     */
    public void checkTSCPrinter() {
    }
}
