/*
 * Holds a start date and an end date as plain strings. There is no format or ordering check, so
 * either may be null or later than the other.
 */
package com.dravivia.pos.domain.model.model;

import java.io.Serializable;

public class DateSelectModel implements Serializable {

    private String startDate;
    private String endDate;

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
