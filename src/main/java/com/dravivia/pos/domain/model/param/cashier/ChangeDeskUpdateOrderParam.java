package com.dravivia.pos.domain.model.param.cashier;

import java.io.Serializable;

public class ChangeDeskUpdateOrderParam implements Serializable {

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
}
