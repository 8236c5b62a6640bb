/*
 * Builds a paged query for renew-fee activities from page, size, activity type, status and a range
 * name, each write-only through a setter.
 */
package com.dravivia.pos.domain.model.param.account;

import java.io.Serializable;

public class QueryRenewFeeActivityListParam implements Serializable {

    /**
     * The int fields stay 0 if their setters are never called, and the range name stays null.
     */
    private int page;
    private String activityRangeName;
    private int size;
    private int activityType;
    private int status;

    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setActivityRangeName(String activityRangeName) {
        this.activityRangeName = activityRangeName;
    }
}
