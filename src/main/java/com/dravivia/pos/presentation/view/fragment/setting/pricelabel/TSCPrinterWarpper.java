package com.dravivia.pos.presentation.view.fragment.setting.pricelabel;

import android.content.Context;

/**
 * TSC 标签打印机的机型: 台湾版 (繁体字库) 与否。
 * 机型只能从连接的打印机读出; 这里的标签打印机是设备链路的替身, 没有可读的机型, 所以是非台湾版。
 */
public class TSCPrinterWarpper {

    public TSCPrinterWarpper(Context context) {
    }

    public boolean isTaibanTscDevice() {
        return false;
    }

    public void setConnectStatus(boolean connected) {
    }

    /**
     * 连接成功后读取打印机机型 (设备替身: 无可读内容)
     */
    public void checkTSCPrinter() {
    }
}
