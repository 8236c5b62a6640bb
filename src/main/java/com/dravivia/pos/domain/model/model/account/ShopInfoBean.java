/*
 * Read-only shop id, name, software version and out date. The date is a string, so comparing dates
 * needs parsing by the caller.
 */
package com.dravivia.pos.domain.model.model.account;

import java.io.Serializable;

public class ShopInfoBean implements Serializable {

    private long id;
    private String name;
    private String softwareVersion;
    private String outDate;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public String getOutDate() {
        return outDate;
    }
}
