/*
 * Links a commodity to a quantity and an add-material id. Commodity id, number and add-material id
 * can be set, while id has only a getter and stays 0 unless set from outside.
 */
package com.dravivia.pos.domain.model.model.cashier;

import java.io.Serializable;

public class ChargingRelationItem implements Serializable {

    private long commodityId;
    /**
     * The quantity is a double, so fractional amounts such as 0.5 are allowed.
     */
    private double commodityNumber;
    private String addMaterialId;
    private long id;

    public long getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(long commodityId) {
        this.commodityId = commodityId;
    }

    public double getCommodityNumber() {
        return commodityNumber;
    }

    public void setCommodityNumber(double commodityNumber) {
        this.commodityNumber = commodityNumber;
    }

    public String getAddMaterialId() {
        return addMaterialId;
    }

    public void setAddMaterialId(String addMaterialId) {
        this.addMaterialId = addMaterialId;
    }

    public long getId() {
        return id;
    }
}
