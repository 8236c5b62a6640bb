/*
 * Read-only price id, activity id and activity price, all kept as strings, so any numeric use
 * needs parsing by the caller.
 */
package com.dravivia.pos.domain.model.model.account;

import java.io.Serializable;

public class PlatformActivityDetailEntity implements Serializable {

    private String priceId;
    private String activityId;
    private String activityPrice;

    public String getPriceId() {
        return priceId;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getActivityPrice() {
        return activityPrice;
    }
}
