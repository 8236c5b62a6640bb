package com.dravivia.pos.domain.model.param.cashier;

import java.io.Serializable;

public class QueryDeskByCategoryParam implements Serializable {

    private int page;
    private long shopId;
    private long areaId;
    private Integer status;
    private int size;
    private long relationDesk;
    private String spellIds;
    private String msg;
    private String capacity;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public long getAreaId() {
        return areaId;
    }

    public void setAreaId(long areaId) {
        this.areaId = areaId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public long getRelationDesk() {
        return relationDesk;
    }

    public void setRelationDesk(long relationDesk) {
        this.relationDesk = relationDesk;
    }

    public String getSpellIds() {
        return spellIds;
    }

    public void setSpellIds(String spellIds) {
        this.spellIds = spellIds;
    }

    public String getMsg() {
        return msg;
    }

    public String getCapacity() {
        return capacity;
    }
}
