/*
 * Times card with id, name, price and status, plus a mutable selected flag. For member cards it
 * also holds remaining times and applicable commodity ids; TimesCardDto and TimesCardExtraDto
 * build it through the two constructors.
 */
package com.dravivia.pos.domain.model.model.cashier;

import java.io.Serializable;
import java.util.List;

public class TimesCardModel implements Serializable {

    private int status;
    /**
     * Neither constructor sets this, so every new card starts unselected.
     */
    private boolean selected;
    private String id;
    private String name;
    private double price;
    /** 会员次卡: 剩余次数和适用商品 */
    private int remainTimes;
    /**
     * Stored as given; it is null for cards built with the four-argument constructor.
     */
    private List<Long> commodityIds;

    public int getStatus() {
        return status;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public int getRemainTimes() {
        return remainTimes;
    }

    public void setRemainTimes(int remainTimes) {
        this.remainTimes = remainTimes;
    }

    public List<Long> getCommodityIds() {
        return commodityIds;
    }

    public TimesCardModel(String id, String name, double price, int status) {
        // Delegates with remainTimes 0 and null commodity ids.
        this(id, name, price, status, 0, null);
    }

    public TimesCardModel(String id, String name, double price, int status, int remainTimes, List<Long> commodityIds) {
        this.id = id;
        this.name = name;
        this.price = price;
        this.status = status;
        this.remainTimes = remainTimes;
        this.commodityIds = commodityIds;
    }
}
