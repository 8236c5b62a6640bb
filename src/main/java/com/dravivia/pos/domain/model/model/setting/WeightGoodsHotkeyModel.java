/*
 * Read-only weighed-goods hot key row: key number, name, price, PLU and commodity id. All are kept
 * as strings, so numeric parsing and ordering are left to callers.
 */
package com.dravivia.pos.domain.model.model.setting;

import java.io.Serializable;

public class WeightGoodsHotkeyModel implements Serializable {

    private String hotKey;
    private String name;
    private String price;
    private String plu;
    private String commodityId;

    public String getHotKey() {
        return hotKey;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getPlu() {
        return plu;
    }

    public String getCommodityId() {
        return commodityId;
    }
}
