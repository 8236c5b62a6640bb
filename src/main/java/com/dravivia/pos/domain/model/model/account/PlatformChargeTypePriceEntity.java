/*
 * Holds one price option. Id, charge mode, values and price are read-only, while activity id,
 * activity price and the select flag have setters. A caller can therefore attach an activity price
 * to a fetched option and mark it chosen without touching its base data.
 */
package com.dravivia.pos.domain.model.model.account;

import java.io.Serializable;

public class PlatformChargeTypePriceEntity implements Serializable {

    private String activityId;
    private String activityPrice;
    private boolean select;
    private String id;
    /**
     * This is a boxed Integer, so it is null when absent, and unboxing it to int then throws a
     * NullPointerException.
     */
    private Integer chargeMode;
    private String values;
    private String price;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityPrice() {
        return activityPrice;
    }

    public void setActivityPrice(String activityPrice) {
        this.activityPrice = activityPrice;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getId() {
        return id;
    }

    public Integer getChargeMode() {
        return chargeMode;
    }

    public String getValues() {
        return values;
    }

    public String getPrice() {
        return price;
    }
}
