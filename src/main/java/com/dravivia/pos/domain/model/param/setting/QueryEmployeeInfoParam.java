/*
 * Holds a shop id and an employee id, both as strings, each read through its getter.
 */
package com.dravivia.pos.domain.model.param.setting;

import java.io.Serializable;

public class QueryEmployeeInfoParam implements Serializable {

    private String shopId;
    private String employeeId;

    public String getShopId() {
        return shopId;
    }

    public String getEmployeeId() {
        return employeeId;
    }
}
