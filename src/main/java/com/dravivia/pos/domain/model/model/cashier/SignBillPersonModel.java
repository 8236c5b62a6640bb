/*
 * Read-only id and name pair; with no setters or constructor, they default to 0 and null unless
 * filled reflectively.
 */
package com.dravivia.pos.domain.model.model.cashier;

import java.io.Serializable;

/**
 * 签单人(挂账单位)
 */
public class SignBillPersonModel implements Serializable {

    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
