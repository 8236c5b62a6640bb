/*
 * Carries a paged desk query for one shop, filtered by optional area, status and related desk,
 * plus spellIds, msg and capacity strings. The shop id is a primitive long that defaults to 0.
 * AreaId, status and relationDesk are boxed, so null can leave a filter unset.
 */
package com.dravivia.pos.domain.model.param.cashier;

import java.io.Serializable;

public class QueryDeskByCategoryParam implements Serializable {

    private int page;
    private long shopId;
    private Long areaId;
    private Integer status;
    private int size;
    private Long relationDesk;
    /**
     * This is a single string, not a list, so joining several ids into it is left to the caller.
     */
    private String spellIds;
    /**
     * Msg and capacity have getters only, so they stay null unless set by other means.
     */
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

    public Long getAreaId() {
        return areaId;
    }

    public void setAreaId(Long areaId) {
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

    public Long getRelationDesk() {
        return relationDesk;
    }

    public void setRelationDesk(Long relationDesk) {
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
