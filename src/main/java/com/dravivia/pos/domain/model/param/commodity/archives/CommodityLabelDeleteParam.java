package com.dravivia.pos.domain.model.param.commodity.archives;

import java.io.Serializable;

public class CommodityLabelDeleteParam implements Serializable {

    private long shopId;
    private String ids;

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    /** The label ids joined by commas. */
    public void setIds(String ids) {
        this.ids = ids;
    }

    /** The query string without its "?", e.g. "ids=3,4&shopId=5". */
    public String toDeleteStr() {
        return "ids=" + ids + "&shopId=" + shopId;
    }
}
