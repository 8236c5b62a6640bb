/*
 * Exposes three take-out settings read-only, since nothing here sets them. The date is kept as a
 * string and is not parsed.
 */
package com.dravivia.pos.domain.model.model.takeout;

import java.io.Serializable;

public class TakeOutSettingModel implements Serializable {

    private Integer sendSettingUser;
    private int timeOut;
    private String date;

    public Integer getSendSettingUser() {
        return sendSettingUser;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public String getDate() {
        return date;
    }
}
