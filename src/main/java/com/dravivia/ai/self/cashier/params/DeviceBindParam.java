/*
 * Binds the device to a shop. Shop id, device number and type are fixed at construction, while
 * model type and system type stay 0 unless they are set.
 */
package com.dravivia.ai.self.cashier.params;

/**
 * 设备绑定门店: 门店, 设备号 (Base64 序列号), 类型, 设备型号与系统类型
 */
public class DeviceBindParam {
    private final String shopId;
    private final String macNo;
    private final int type;
    private int macType;
    private int systemType;

    public DeviceBindParam(String shopId, String macNo, int type) {
        this.shopId = shopId;
        this.macNo = macNo;
        this.type = type;
    }

    public void setMacType(int macType) {
        this.macType = macType;
    }

    public void setSystemType(int systemType) {
        this.systemType = systemType;
    }
}
