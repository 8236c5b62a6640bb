/*
 * Supplier option pairing a numeric id with its display name. Both are set once in the constructor
 * and have no setters.
 */
package com.dravivia.pos.domain.model.model.supplier;

import java.io.Serializable;

public class SupplierModel implements Serializable {

    private long id;
    private String supplierName;

    public SupplierModel(long id, String supplierName) {
        this.id = id;
        this.supplierName = supplierName;
    }

    public long getId() {
        return id;
    }

    public String getSupplierName() {
        return supplierName;
    }
}
