package com.dravivia.ai.self.cashier.common;

/**
 * 绑定设备时上报的设备类型: 1 为 AI 自助收银机 (与后台设备表的 macType 一致)
 */
public class DeviceTool {
    public static final int TYPE_AI_CASHIER = 1;

    public static int getDeviceType() {
        return TYPE_AI_CASHIER;
    }
}
