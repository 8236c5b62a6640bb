/*
 * Request to unbind: shop id, device number and type, all fixed at construction with no setters.
 */
package com.dravivia.ai.self.cashier.params;

public class DeviceUnBindParam {
    private final String shopId;
    private final String macNo;
    private final int type;

    public DeviceUnBindParam(String shopId, String macNo, int type) {
        this.shopId = shopId;
        this.macNo = macNo;
        this.type = type;
    }
}
