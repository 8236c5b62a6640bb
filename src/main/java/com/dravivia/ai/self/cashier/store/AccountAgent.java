/*
 * Reads the current shop id from WtContext on each call, with no caching here.
 */
package com.dravivia.ai.self.cashier.store;

import com.dravivia.pos.main.config.WtContext;

/**
 * 当前账号所在门店
 */
public class AccountAgent {
    public static long getShopId() {
        return WtContext.getInstance().getShopId();
    }
}
