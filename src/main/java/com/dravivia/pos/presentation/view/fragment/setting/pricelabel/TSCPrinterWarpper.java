package com.dravivia.pos.presentation.view.fragment.setting.pricelabel;

import android.content.Context;

import com.blankj.utilcode.util.SPUtils;

/**
 * TSC 标签打印机的机型: 台湾版 (繁体字库) 与否。
 * 机型只能从打印机本身读出; 这里没有可读的设备，保存的机型保持不变，默认为非台湾版。
 */
public class TSCPrinterWarpper {

    private static final String KEY = "label_printer_taiban";

    private boolean isConnected;

    public TSCPrinterWarpper(Context context) {
    }

    public boolean isTaibanTscDevice() {
        return SPUtils.getInstance().getBoolean(KEY, false);
    }

    public void setConnectStatus(boolean connected) {
        isConnected = connected;
    }

    /**
     * 连接成功后检查机型
     */
    public void checkTSCPrinter() {
        if (!isConnected) {
            return;
        }
        SPUtils.getInstance().put(KEY, isTaibanTscDevice());
    }
}
