/*
 * Read-only holder of a single count; it stays 0 until filled from outside.
 */
package com.dravivia.pos.domain.model.model.cashier;

import java.io.Serializable;

public class QueryShopCommodityCountResult implements Serializable {

    /** 店铺商品总数 */
    private int count;


    public int getCount() {
        return count;
    }
}
