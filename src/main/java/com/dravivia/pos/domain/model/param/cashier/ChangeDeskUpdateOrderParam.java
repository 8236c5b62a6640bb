/*
 * Carries a desk change for an order: the old desk id, the new desk id and name, and an area id
 * and name, all as strings.
 */
package com.dravivia.pos.domain.model.param.cashier;

import java.io.Serializable;

public class ChangeDeskUpdateOrderParam implements Serializable {

    /**
     * Every field has a getter, but areaId has no setter here, so only the other four can be
     * assigned through this class.
     */
    private String oldDeskId;
    private String deskId;
    private String deskName;
    private String areaId;
    private String areaName;

    public String getOldDeskId() {
        return oldDeskId;
    }

    public String getDeskId() {
        return deskId;
    }

    public String getDeskName() {
        return deskName;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setOldDeskId(String oldDeskId) {
        this.oldDeskId = oldDeskId;
    }

    public void setDeskId(String deskId) {
        this.deskId = deskId;
    }

    public void setDeskName(String deskName) {
        this.deskName = deskName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
